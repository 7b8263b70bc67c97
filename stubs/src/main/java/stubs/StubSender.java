// Stand-in (stubs/): a command sender of the host; what it receives is printed as plain text.
package stubs;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.command.CommandSender;

public class StubSender implements CommandSender {

    final StubServer server;
    private final String name;
    boolean op;

    StubSender(StubServer server, String name) {
        this.server = server;
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean hasPermission(String permission) {
        // Grants every permission to ops and none to others, ignoring the permission defaults
        // Bukkit applies.
        return op;
    }

    @Override
    public void sendMessage(String message) {
        server.print("[" + name + "] " + message);
    }

    @Override
    public void sendMessage(Component message) {
        sendMessage(PlainTextComponentSerializer.plainText().serialize(message));
    }
}
