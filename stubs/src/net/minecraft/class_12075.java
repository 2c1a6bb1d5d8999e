package net.minecraft;

/** Stand-in for the game's camera render state (host), not the real class: the stand-in camera needs no data here. */
public class class_12075 {
}
