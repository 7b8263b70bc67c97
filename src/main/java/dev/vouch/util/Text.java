package dev.vouch.util;

import java.util.List;
import java.util.stream.Collectors;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.TextDecoration;
import net.kyori.adventure.text.minimessage.MiniMessage;

/** MiniMessage formatting helpers. */
public final class Text {

    private static final MiniMessage MM = MiniMessage.miniMessage();

    private Text() {}

    /** Deserializes a MiniMessage string, with italics off unless the string sets them. */
    public static Component of(String miniMessage) {
        // Item names and lore render italic by default, so italics are forced off unless the
        // markup sets them itself.
        return MM.deserialize(miniMessage)
                .decorationIfAbsent(TextDecoration.ITALIC, TextDecoration.State.FALSE);
    }

    /** Deserializes a list of MiniMessage lines. */
    public static List<Component> list(List<String> lines) {
        return lines.stream().map(Text::of).collect(Collectors.toList());
    }
}
