package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;
import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.InventoryView;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicePriority;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Stand-in for a Minecraft server: a console that loads the plug-in named by plugin.yml with its
 * data folder in server/plugins/, enables it, runs console lines until "stop" or end of input, and
 * disables it. Lines: "join NAME [PERMISSION ...]", "/COMMAND [ARGS]" (the console),
 * "NAME /COMMAND [ARGS]", "click NAME RAW_SLOT", "inv NAME", "deposit NAME AMOUNT", "tick N".
 * The argument "novault" starts it without Vault and its economy.
 */
public class StandInServer implements Server {
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final ServicesManager servicesManager = new ServicesManager();
    private final Map<String, Player> players = new HashMap<>();

    @Override
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    @Override
    public ServicesManager getServicesManager() {
        return servicesManager;
    }

    @Override
    public Player getPlayer(String name) {
        // Only an exact, case-insensitive name matches; Bukkit's getPlayer also accepts a name
        // prefix and returns the closest online match.
        return players.get(name.toLowerCase());
    }

    public static void main(String[] args) throws Exception {
        run(new File("server"), !Arrays.asList(args).contains("novault"),
                new BufferedReader(new InputStreamReader(System.in)));
    }

    public static void run(File folder, boolean vault, BufferedReader in) throws Exception {
        StandInServer server = new StandInServer();
        Bukkit.setServer(server);
        Economy economy = new Economy();
        if (vault) {
            Plugin vaultPlugin = new Plugin() {
                @Override
                public String getName() {
                    return "Vault";
                }

                @Override
                public void onEnable() {
                }

                @Override
                public void onDisable() {
                }
            };
            server.pluginManager.enablePlugin(vaultPlugin);
            server.servicesManager.register(Economy.class, economy, vaultPlugin, ServicePriority.Normal);
        }

        PluginDescriptionFile description;
        try (InputStream yml = StandInServer.class.getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new PluginDescriptionFile(yml);
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.init(description, new File(folder, "plugins/" + description.getName()));
        server.pluginManager.enablePlugin(plugin);

        CommandSender console = new CommandSender("CONSOLE", null);
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
            String[] words = line.trim().split(" +");
            try {
                if (words[0].startsWith("/")) {
                    dispatch(plugin, console, words);
                } else if (words.length > 1 && words[1].startsWith("/")) {
                    dispatch(plugin, server.getPlayer(words[0]), Arrays.copyOfRange(words, 1, words.length));
                } else if (words[0].equals("join")) {
                    Player player = new Player(words[1], new HashSet<>(Arrays.asList(words).subList(2, words.length)));
                    server.players.put(words[1].toLowerCase(), player);
                    System.out.println(words[1] + " joined the game");
                } else if (words[0].equals("click")) {
                    InventoryView view = server.getPlayer(words[1]).getOpenInventory();
                    if (view == null) {
                        System.out.println(words[1] + " has no open view");
                        continue;
                    }
                    InventoryClickEvent event = new InventoryClickEvent(view, Integer.parseInt(words[2]));
                    server.pluginManager.callEvent(event);
                    System.out.println("click " + words[2] + (event.isCancelled() ? " cancelled" : " allowed"));
                } else if (words[0].equals("inv")) {
                    System.out.print(words[1] + "'s inventory:\n" + server.getPlayer(words[1]).getInventory());
                } else if (words[0].equals("deposit")) {
                    Player player = server.getPlayer(words[1]);
                    economy.depositPlayer(player, Double.parseDouble(words[2]));
                    System.out.println(words[1] + "'s balance: " + economy.format(economy.getBalance(player)));
                } else if (words[0].equals("tick")) {
                    server.scheduler.tick(Long.parseLong(words[1]));
                } else if (!words[0].isEmpty()) {
                    System.out.println("Unknown line: " + line);
                }
            } catch (RuntimeException e) {
                System.out.println("Error in \"" + line + "\": " + e);
                e.printStackTrace(System.out);
            }
        }
        server.pluginManager.disablePlugin(plugin);
    }

    private static void dispatch(JavaPlugin plugin, CommandSender sender, String[] words) {
        String label = words[0].substring(1);
        PluginCommand command = plugin.getCommand(label);
        if (command == null || sender == null) {
            System.out.println("Unknown command or player: " + String.join(" ", words));
            return;
        }
        command.execute(sender, label, Arrays.copyOfRange(words, 1, words.length));
    }
}
