// Stand-in (stubs/) for a Paper server with Vault and PlaceholderAPI: the host that loads the
// plug-in from its plugin.yml and lets players join, type commands and click.
package stubs;

import java.io.*;
import java.lang.reflect.Method;
import java.util.*;
import java.util.concurrent.*;
import java.util.stream.Collectors;

import me.clip.placeholderapi.PlaceholderAPI;

import net.kyori.adventure.text.Component;
import net.milkbowl.vault.economy.*;

import org.bukkit.*;
import org.bukkit.command.*;
import org.bukkit.event.*;
import org.bukkit.event.inventory.*;
import org.bukkit.event.player.*;
import org.bukkit.inventory.*;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.*;

public final class StubServer implements Server, PluginManager, ServicesManager, BukkitScheduler {

    /** Every line printed, in order. */
    public final List<String> out = new ArrayList<>();
    public final Economy economy = new Economy() {
        private final Map<UUID, Double> balances = new ConcurrentHashMap<>();

        @Override
        public EconomyResponse depositPlayer(OfflinePlayer player, double amount) {
            double balance = balances.merge(player.getUniqueId(), amount, Double::sum);
            print("[Vault] deposited " + amount + " to " + player.getName() + ", balance " + balance);
            return new EconomyResponse(amount, balance);
        }

        @Override
        public double getBalance(OfflinePlayer player) {
            return balances.getOrDefault(player.getUniqueId(), 0.0);
        }
    };
    final World world = (location, item) -> {
        print("[World] dropped " + item);
        return () -> item;
    };
    private final ConsoleCommandSender console = new Console(this);
    private final Map<String, StubPlayer> players = new HashMap<>();
    private final List<Plugin> plugins = new ArrayList<>(List.of(() -> "Vault", () -> "PlaceholderAPI"));
    private final List<Map.Entry<Object, Method>> handlers = new ArrayList<>();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final ExecutorService async = Executors.newSingleThreadExecutor();
    private final PluginDescriptionFile description;
    private final JavaPlugin plugin;

    /** Loads the plug-in whose plugin.yml is on the classpath; its data folder is plugins/NAME/ in the folder. */
    public StubServer(File folder) throws Exception {
        Bukkit.setServer(this);
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new PluginDescriptionFile(in);
        }
        plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.init(this, new File(folder, "plugins/" + description.getName()), description);
        plugins.add(plugin);
        plugin.onEnable();
    }

    public static void main(String[] args) throws Exception {
        StubServer server = new StubServer(new File(args.length > 0 ? args[0] : "run"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            try {
                server.console(line.stripLeading());
            } catch (RuntimeException e) {
                server.print("Error: " + e);
            }
            // A tick passes only after each console line, not twenty times a second, so runTask
            // work waits for the next input.
            server.tick();
        }
        server.stop();
    }

    private void console(String line) {
        String[] words = line.split("\\s+");
        String[] head = line.split("\\s+", 3);
        String rest = head.length > 2 ? head[2] : "";
        switch (words[0]) {
            case "join" -> join(words[1], words.length > 2 ? words[2] : null);
            case "quit" -> quit(words[1]);
            case "op" -> op(words[1]);
            case "as" -> command(words[1], rest);
            case "hold" -> hold(words[1], Material.valueOf(words[2].toUpperCase(Locale.ROOT)), words.length > 3 ? Integer.parseInt(words[3]) : 1);
            case "click" -> click(words[1], Integer.parseInt(words[2]), words.length > 3 ? ClickType.valueOf(words[3].toUpperCase(Locale.ROOT)) : ClickType.LEFT);
            case "drag" -> drag(words[1], Arrays.stream(words, 2, words.length).mapToInt(Integer::parseInt).toArray());
            case "tab" -> print(String.join(", ", tab(words[1], rest)));
            case "papi" -> print(PlaceholderAPI.setPlaceholders(player(words[1]), rest));
            case "inv" -> print(words[1] + ": " + player(words[1]).getInventory() + "; cursor " + player(words[1]).getItemOnCursor()
                    + "; balance " + economy.getBalance(player(words[1])));
            default -> command(null, line);
        }
    }

    void print(String line) {
        out.add(line);
        System.out.println(line);
    }

    /** The player of that name, known from now on as a server caches them. */
    public StubPlayer player(String name) {
        return players.computeIfAbsent(name.toLowerCase(Locale.ROOT), key -> new StubPlayer(this, name));
    }

    public StubPlayer join(String name, String ip) {
        StubPlayer player = player(name);
        player.ip = ip;
        player.online = true;
        callEvent(new PlayerJoinEvent(player));
        return player;
    }

    public void quit(String name) {
        StubPlayer player = player(name);
        player.online = false;
        player.view = null;
        callEvent(new PlayerQuitEvent(player));
    }

    public void op(String name) {
        player(name).op = true;
    }

    /** Runs a command line as the named player, or as the console when the name is null. */
    public boolean command(String name, String line) {
        return dispatchCommand(name == null ? console : player(name), line);
    }

    public List<String> tab(String name, String line) {
        String[] words = line.split("\\s+", -1);
        return plugin.onTabComplete(player(name), new Command(words[0]), words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    public void hold(String name, Material type, int amount) {
        player(name).setItemOnCursor(new ItemStack(type, amount));
    }

    public void click(String name, int rawSlot, ClickType click) {
        interact(name, "click", new InventoryClickEvent(openView(name), rawSlot, click));
    }

    public void drag(String name, int... rawSlots) {
        interact(name, "drag", new InventoryDragEvent(openView(name), Arrays.stream(rawSlots).boxed().collect(Collectors.toSet())));
    }

    /** Fires a click or drag on the open view; only the listeners act on it. */
    private void interact(String name, String action, InventoryInteractEvent event) {
        callEvent(event);
        if (event.isCancelled()) {
            print("[" + name + "] " + action + " cancelled");
        }
    }

    private InventoryView openView(String name) {
        return Objects.requireNonNull(player(name).getOpenInventory(), name + " has no inventory open");
    }

    /** Runs the tasks queued before this tick. */
    public void tick() {
        for (int queued = tasks.size(); queued > 0; queued--) {
            tasks.poll().run();
        }
    }

    /** Finishes the background tasks, then disables the plug-in. */
    public void stop() throws InterruptedException {
        async.shutdown();
        async.awaitTermination(1, TimeUnit.MINUTES);
        plugin.onDisable();
        print("Stopped");
    }

    private void callEvent(Object event) {
        for (Map.Entry<Object, Method> handler : new ArrayList<>(handlers)) {
            if (handler.getValue().getParameterTypes()[0].isInstance(event)) {
                try {
                    handler.getValue().invoke(handler.getKey(), event);
                } catch (ReflectiveOperationException e) {
                    // A handler's exception stops the event here and reaches the caller, where
                    // Bukkit logs it and goes on to the next handler.
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    @Override
    public StubPlayer getPlayer(UUID id) {
        return players.values().stream().filter(p -> p.online && p.getUniqueId().equals(id)).findFirst().orElse(null);
    }

    @Override
    public OfflinePlayer getOfflinePlayerIfCached(String name) {
        return players.get(name.toLowerCase(Locale.ROOT));
    }

    /** Commands go to the plug-in that declares them; when it returns false, its usage shows. */
    @Override
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split("\\s+");
        String label = words[0].replaceFirst("^/", "").toLowerCase(Locale.ROOT);
        // Aliases and the command's permission in plugin.yml are ignored here, unlike Bukkit.
        Map<String, Object> declared = description.getCommands().get(label);
        if (declared == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        if (!plugin.onCommand(sender, new Command(label), label, Arrays.copyOfRange(words, 1, words.length))) {
            // The usage is sent as written, where Bukkit replaces <command> with the label and
            // sends nothing for an empty usage; a command without a usage sends the text null.
            sender.sendMessage(String.valueOf(declared.get("usage")));
        }
        return true;
    }

    @Override
    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public ServicesManager getServicesManager() {
        return this;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return this;
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size, Component title) {
        // There is no size check, while Bukkit rejects chest sizes that are not a multiple of 9
        // from 9 to 54.
        return new StubInventory(owner, size, title);
    }

    @Override
    public Plugin getPlugin(String name) {
        return plugins.stream().filter(p -> p.getName().equals(name)).findFirst().orElse(null);
    }

    @Override
    public void registerEvents(Listener listener, Plugin owner) {
        // Only public methods are found, where Bukkit also registers non-public handler methods
        // declared on the listener's class.
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class)) {
                handlers.add(Map.entry(listener, method));
            }
        }
    }

    @Override
    public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        // Only the built-in economy is registered, so any other service gives null.
        return service.isInstance(economy) ? new RegisteredServiceProvider<>(service.cast(economy)) : null;
    }

    @Override
    public BukkitTask runTask(Plugin owner, Runnable task) {
        tasks.add(task);
        return new BukkitTask() {};
    }

    @Override
    public BukkitTask runTaskAsynchronously(Plugin owner, Runnable task) {
        // One background thread runs these in order, where Bukkit runs async tasks on a pool and
        // may overlap them.
        async.execute(task);
        return new BukkitTask() {};
    }

    private static final class Console extends StubSender implements ConsoleCommandSender {
        Console(StubServer server) {
            super(server, "Console");
            op = true;
        }
    }
}
