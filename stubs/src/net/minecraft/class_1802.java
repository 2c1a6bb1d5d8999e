package net.minecraft;

/** Stand-in for the game's item registry (host), not the real class: the items the mod names. */
public final class class_1802 {
    public static final class_1792 field_8407 = new class_1792(class_2960.method_60655("minecraft", "field_8407"), 0);

    private class_1802() {
    }

    /** Host side: the item of that id, with the game's durability for armour and tools (0 for items that take no damage). */
    public static class_1792 item(class_2960 id) {
        String path = id.path();
        int cut = path.lastIndexOf('_');
        String material = cut < 0 ? "" : path.substring(0, cut);
        int armour = switch (material) {
            case "leather" -> 5;
            case "golden" -> 7;
            case "chainmail", "iron" -> 15;
            case "diamond" -> 33;
            case "netherite" -> 37;
            default -> 0;
        };
        int tool = switch (material) {
            case "wooden" -> 59;
            case "stone" -> 131;
            case "iron" -> 250;
            case "golden" -> 32;
            case "diamond" -> 1561;
            case "netherite" -> 2031;
            default -> 0;
        };
        int durability = switch (path.substring(cut + 1)) {
            case "helmet" -> 11 * armour;
            case "chestplate" -> 16 * armour;
            case "leggings" -> 15 * armour;
            case "boots" -> 13 * armour;
            case "sword", "axe", "pickaxe", "shovel", "hoe" -> tool;
            default -> 0;
        };
        return new class_1792(id, durability);
    }
}
