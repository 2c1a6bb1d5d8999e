package com.mojang.authlib;

import java.util.UUID;

/** Stand-in for authlib's player profile (host), not the real class: a player's UUID and name. */
public record GameProfile(UUID id, String name) {}
