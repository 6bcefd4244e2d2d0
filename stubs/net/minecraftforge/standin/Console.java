// Stand-in for a dedicated server's console: one line at a time, commands, players joining, ticks, a few scene commands and a state view.
package net.minecraftforge.standin;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class Console {
    public static final String HELP = """
            Console commands:
              /<command>                   run a command as the console (permission 4)
              NAME /<command>              run a command as that player
              join NAME | leave NAME | op NAME | deop NAME
              tick [N]                     run N server ticks (default 1)
              time TICKS                   set the overworld's time of day (13000 is night)
              save | stop | help
              give NAME ITEM [COUNT]       put items in a player's inventory
              give X Y Z ITEM [COUNT] [end]  put items in a chest
              hold NAME SLOT               choose the player's hotbar slot (0-8)
              tp NAME X Y Z [YAW [PITCH]] [end|overworld]
              setblock X Y Z BLOCK[prop=value,...] [end]
              block X Y Z [end]            show a block, and a container's items
              summon TYPE X Y Z [end]      e.g. summon zombie 3 64 0
              hit NAME TARGET              the player hits an entity
              use NAME                     the player uses the item in hand (ticks until done)
              kill TARGET
              players | entities [TYPE]    the state of players and entities
            TARGET is #ID (from 'entities'), a player name, or an entity type (the first one found).
            Client side only: config | press LABEL | escape | render | textures""";

    private final MinecraftServer server;
    private final boolean client;
    private final Consumer<String> out;

    public Console(MinecraftServer server, boolean client, Consumer<String> out) {
        this.server = server;
        this.client = client;
        this.out = out;
    }

    public MinecraftServer getServer() {
        return server;
    }

    /** Runs one console line; false once the server has stopped. */
    public boolean execute(String line) {
        line = line.trim();
        if (line.isEmpty() || line.startsWith("#")) {
            return true;
        }
        try {
            // A real server console runs any line as a command, with or without the slash; here
            // only slash lines reach the dispatcher, and other words are console verbs.
            if (line.startsWith("/")) {
                server.getCommands().performCommand(new CommandSourceStack(server, null, 4), line.substring(1));
                return true;
            }
            String[] words = line.split("\\s+");
            // A real console cannot act as a player; this stands for the player typing the
            // command, at level 4 if op and 0 if not, where a real server takes an op's level from
            // the ops list, 4 by default.
            if (words.length > 1 && words[1].startsWith("/")) {
                ServerPlayer player = player(words[0]);
                server.getCommands().performCommand(new CommandSourceStack(server, player, server.isOp(player) ? 4 : 0),
                        line.substring(line.indexOf('/') + 1));
                return true;
            }
            return verb(words, line);
        } catch (IllegalArgumentException e) {
            out.accept("Error: " + e.getMessage());
            return true;
        }
    }

    private boolean verb(String[] w, String line) {
        switch (w[0]) {
            case "help" -> out.accept(HELP);
            case "join" -> server.m_6846_().join(arg(w, 1));
            case "leave" -> server.m_6846_().remove(player(arg(w, 1)));
            case "op", "deop" -> {
                server.setOp(arg(w, 1), w[0].equals("op"));
                out.accept((w[0].equals("op") ? "Made " : "Made not ") + w[1] + " a server operator");
            }
            case "tick" -> {
                int n = w.length > 1 ? Integer.parseInt(w[1]) : 1;
                for (int i = 0; i < n; i++) {
                    // Ticks run back to back, without the real server's pacing of 20 per second.
                    server.tickServer();
                }
                out.accept("Ticked " + n + " (game time " + server.m_129783_().m_46467_() + ")");
            }
            case "time" -> {
                server.m_129783_().setDayTime(Long.parseLong(arg(w, 1)));
                out.accept("Set the time to " + w[1]);
            }
            case "save" -> {
                server.saveAll();
                out.accept("Saved the game");
            }
            case "stop" -> {
                server.stop();
                return false;
            }
            case "give" -> {
                if (w.length > 3 && w[1].matches("-?\\d+")) {
                    fill(level(w, 6), pos(w, 1), item(arg(w, 4)), w.length > 5 && !w[5].equals("end") ? Integer.parseInt(w[5]) : 1);
                } else {
                    give(player(arg(w, 1)), item(arg(w, 2)), w.length > 3 ? Integer.parseInt(w[3]) : 1);
                }
            }
            case "hold" -> {
                // Any number is stored here, while a real server ignores a hotbar change outside
                // 0-8.
                player(arg(w, 1)).m_150109_().selected = Integer.parseInt(arg(w, 2));
                out.accept(w[1] + " holds " + player(w[1]).m_21205_());
            }
            case "tp" -> teleport(w);
            case "setblock" -> {
                BlockPos pos = pos(w, 1);
                BlockState state = BlockState.parse(arg(w, 4));
                level(w, 5).m_7731_(pos, state, 3);
                out.accept("Changed the block at " + pos + " to " + state);
            }
            case "block" -> showBlock(level(w, 4), pos(w, 1));
            case "summon" -> summon(w);
            case "hit" -> {
                ServerPlayer player = player(arg(w, 1));
                Entity target = target(arg(w, 2));
                float before = target instanceof LivingEntity living ? living.m_21223_() : 0;
                // No reach check is made, whereas a real server ignores a hit on a target that is
                // too far away.
                player.attack(target);
                out.accept(w[1] + " hits " + describe(target) + (target instanceof LivingEntity living
                        ? String.format(" (health %.1f -> %.1f)", before, living.m_21223_()) : ""));
            }
            case "use" -> use(player(arg(w, 1)));
            case "kill" -> {
                Entity target = target(arg(w, 1));
                if (target instanceof LivingEntity living) {
                    living.kill();
                } else {
                    target.m_146870_();
                }
                out.accept("Killed " + describe(target));
            }
            case "players" -> server.m_6846_().m_11314_().forEach(this::showPlayer);
            case "entities" -> showEntities(w.length > 1 ? w[1] : null);
            case "config" -> clientOnly(ClientSide::openConfigScreen);
            case "press" -> clientOnly(() -> ClientSide.pressButton(line.substring("press".length()).trim()));
            case "escape" -> clientOnly(ClientSide::pressEscape);
            case "render" -> clientOnly(ClientSide::render);
            case "textures" -> {
                if (client) {
                    entities(null).stream().filter(e -> e instanceof Mob && !e.m_6095_().getId().getNamespace().equals("minecraft"))
                            .forEach(e -> out.accept("#" + e.getId() + " " + e.m_6095_() + " texture " + ClientSide.textureFor(e)));
                } else {
                    out.accept("Client side only: start the launcher with the client flag");
                }
            }
            default -> out.accept("Unknown console command '" + w[0] + "'; type help");
        }
        return true;
    }

    private void clientOnly(java.util.function.Supplier<List<String>> action) {
        if (client) {
            action.get().forEach(out);
        } else {
            out.accept("Client side only: start the launcher with the client flag");
        }
    }

    // ---------------------------------------------------------------- arguments

    private static String arg(String[] w, int index) {
        if (index >= w.length) {
            throw new IllegalArgumentException("missing argument " + index + "; type help");
        }
        return w[index];
    }

    private ServerPlayer player(String name) {
        ServerPlayer player = server.m_6846_().getPlayerByName(name);
        if (player == null) {
            throw new IllegalArgumentException("no player " + name + " online");
        }
        return player;
    }

    private static Item item(String id) {
        Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(id));
        if (item == null) {
            throw new IllegalArgumentException("unknown item " + id);
        }
        return item;
    }

    private static BlockPos pos(String[] w, int index) {
        return new BlockPos(Integer.parseInt(arg(w, index)), Integer.parseInt(arg(w, index + 1)), Integer.parseInt(arg(w, index + 2)));
    }

    private ServerLevel level(String[] w, int index) {
        return index < w.length && w[index].equals("end") ? server.m_129880_(Level.f_46430_) : server.m_129783_();
    }

    private List<Entity> entities(String type) {
        List<Entity> all = new ArrayList<>();
        for (ServerLevel level : server.getAllLevels()) {
            for (Entity entity : level.getAllEntities()) {
                if (type == null || entity.m_6095_().getId().equals(ResourceLocation.parse(type))
                        || entity.m_6095_().getId().getPath().equals(type)) {
                    all.add(entity);
                }
            }
        }
        return all;
    }

    private Entity target(String spec) {
        if (spec.startsWith("#")) {
            int id = Integer.parseInt(spec.substring(1));
            return entities(null).stream().filter(e -> e.getId() == id).findFirst()
                    .orElseThrow(() -> new IllegalArgumentException("no entity " + spec));
        }
        ServerPlayer player = server.m_6846_().getPlayerByName(spec);
        if (player != null) {
            return player;
        }
        return entities(spec).stream().findFirst().orElseThrow(() -> new IllegalArgumentException("no entity " + spec));
    }

    // ---------------------------------------------------------------- scene commands

    private void give(ServerPlayer player, Item item, int count) {
        ItemStack stack = new ItemStack(item, count);
        // The whole count goes in as one stack, and what does not fit is only reported; vanilla
        // /give splits the count into full stacks and drops leftovers at the player.
        boolean all = player.m_36356_(stack);
        out.accept("Gave " + count + " [" + new ItemStack(item).m_41786_().getString() + "] to " + player.getScoreboardName()
                + (all ? "" : " (" + stack.m_41613_() + " did not fit)"));
    }

    /** Puts the items in the first empty slot of the container at the position. */
    private void fill(ServerLevel level, BlockPos pos, Item item, int count) {
        if (!(level.m_7702_(pos) instanceof Container container)) {
            throw new IllegalArgumentException("no container at " + pos);
        }
        for (int slot = 0; slot < container.m_6643_(); slot++) {
            if (container.m_8020_(slot).m_41619_()) {
                container.setItem(slot, new ItemStack(item, count));
                out.accept("Put " + count + " [" + new ItemStack(item).m_41786_().getString() + "] in the container at " + pos);
                return;
            }
        }
        throw new IllegalArgumentException("the container at " + pos + " is full");
    }

    private void teleport(String[] w) {
        ServerPlayer player = player(arg(w, 1));
        List<String> rest = new ArrayList<>(List.of(w).subList(2, w.length));
        ServerLevel level = player.m_284548_();
        if (!rest.isEmpty() && (rest.get(rest.size() - 1).equals("end") || rest.get(rest.size() - 1).equals("overworld"))) {
            level = rest.remove(rest.size() - 1).equals("end") ? server.m_129880_(Level.f_46430_) : server.m_129783_();
        }
        if (rest.size() < 3) {
            throw new IllegalArgumentException("tp NAME X Y Z [YAW [PITCH]] [end|overworld]");
        }
        player.teleportTo(level, Double.parseDouble(rest.get(0)), Double.parseDouble(rest.get(1)), Double.parseDouble(rest.get(2)));
        if (rest.size() > 3) {
            player.m_146922_(Float.parseFloat(rest.get(3)));
        }
        if (rest.size() > 4) {
            player.setXRot(Float.parseFloat(rest.get(4)));
        }
        out.accept("Teleported " + describe(player));
    }

    private void summon(String[] w) {
        ResourceLocation id = ResourceLocation.parse(arg(w, 1));
        EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.get(id);
        ServerLevel level = level(w, 5);
        Entity entity = type == null ? null : type.m_20615_(level);
        if (entity == null) {
            throw new IllegalArgumentException("cannot summon " + id);
        }
        entity.m_7678_(Double.parseDouble(arg(w, 2)), Double.parseDouble(arg(w, 3)), Double.parseDouble(arg(w, 4)), 0.0F, 0.0F);
        if (entity instanceof Mob mob) {
            mob.m_6518_(level, level.m_6436_(entity.m_20183_()), MobSpawnType.COMMAND, null, null);
        }
        level.m_7967_(entity);
        out.accept("Summoned new " + describe(entity));
    }

    /** Starts using the item in hand and ticks the server until the use is over. */
    private void use(ServerPlayer player) {
        Item held = player.m_21205_().m_41720_();
        // Calling ItemStack.use directly skips the spectator and item-cooldown checks that
        // ServerPlayerGameMode.useItem makes before a real use.
        if (!player.m_21205_().use(player.m_9236_(), player, InteractionHand.MAIN_HAND).consumesAction()) {
            out.accept(player.getScoreboardName() + " used " + held + ": nothing happens");
            return;
        }
        int ticks = 0;
        // A real player may let go early; here the use goes on until it ends by itself, and is cut
        // off after 200 ticks at most.
        while (player.m_6117_() && ticks < 200) {
            server.tickServer();
            ticks++;
        }
        out.accept(player.getScoreboardName() + " used " + held + (ticks > 0 ? " for " + ticks + " ticks" : "")
                + "; now holds " + player.m_21205_());
    }

    // ---------------------------------------------------------------- state view

    private String describe(Entity entity) {
        return String.format("#%d %s '%s' at %.1f %.1f %.1f (%s)", entity.getId(), entity.m_6095_(),
                ChatFormatting.stripFormatting(entity.m_7755_().getString()), entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
                entity.m_9236_().m_46472_().location().getPath());
    }

    private void showPlayer(ServerPlayer player) {
        out.accept(String.format("%s%s health %.1f/%.1f xp %d", describe(player), player.m_6084_() ? "" : " DEAD",
                player.m_21223_(), player.m_21233_(), player.totalExperience));
        Inventory inventory = player.m_150109_();
        List<String> items = new ArrayList<>();
        for (int slot = 0; slot < inventory.m_6643_(); slot++) {
            if (!inventory.m_8020_(slot).m_41619_()) {
                String where = slot < Inventory.ARMOR_START ? String.valueOf(slot) : slot == Inventory.OFFHAND_SLOT ? "offhand"
                        : EquipmentSlot.values()[slot - Inventory.ARMOR_START + 2].name().toLowerCase();
                items.add(where + ": " + stack(inventory.m_8020_(slot)));
            }
        }
        out.accept("  inventory: " + (items.isEmpty() ? "empty" : String.join(", ", items)) + " (holding slot " + inventory.selected + ")");
        for (ItemStack stack : items.isEmpty() ? List.<ItemStack>of() : nonEmpty(inventory)) {
            List<Component> lines = stack.getTooltipLines(player.m_9236_());
            if (lines.size() > 1) {
                out.accept("  tooltip " + stack.m_41720_() + ": " + lines.subList(1, lines.size()).stream()
                        .map(c -> ChatFormatting.stripFormatting(c.getString())).toList());
            }
        }
        showEffects(player);
        if (!player.m_8960_().getDone().isEmpty()) {
            out.accept("  advancements: " + player.m_8960_().getDone());
        }
        for (ServerBossEvent bar : player.getBossBars()) {
            out.accept(String.format("  boss bar%s: %s %.0f%% %s %s", bar.isVisible() ? "" : " (hidden)",
                    ChatFormatting.stripFormatting(bar.getName().getString()), bar.getProgress() * 100, bar.getColor(), bar.getOverlay()));
        }
    }

    private static List<ItemStack> nonEmpty(Container container) {
        List<ItemStack> stacks = new ArrayList<>();
        for (int slot = 0; slot < container.m_6643_(); slot++) {
            if (!container.m_8020_(slot).m_41619_()) {
                stacks.add(container.m_8020_(slot));
            }
        }
        return stacks;
    }

    private static String stack(ItemStack stack) {
        String name = stack.m_41613_() + " " + stack.m_41720_().getId();
        if (stack.getTag() != null && !stack.getTag().isEmpty()) {
            name += " " + stack.getTag().toString().replaceAll("\"pages\":\\[[^]]*]", "pages");
        }
        return name.length() > 200 ? name.substring(0, 200) + "..." : name;
    }

    private void showEffects(LivingEntity living) {
        if (!living.getActiveEffectsMap().isEmpty()) {
            out.accept("  effects: " + living.getActiveEffectsMap().values());
        }
    }

    private void showEntities(String type) {
        for (Entity entity : entities(type)) {
            if (entity instanceof ServerPlayer) {
                continue;
            }
            StringBuilder line = new StringBuilder(describe(entity));
            if (entity instanceof ItemEntity item) {
                line.append(" item ").append(stack(item.m_32055_()));
            }
            if (entity instanceof LivingEntity living) {
                line.append(String.format(" health %.1f/%.1f armor %d", living.m_21223_(), living.m_21233_(), living.getArmorValue()));
                if (living.m_6117_()) {
                    line.append(" using ").append(stack(living.getUseItem())).append(living.isBlocking() ? " (blocking)" : "");
                }
            }
            if (entity instanceof Mob mob) {
                line.append(" target ").append(mob.m_5448_() == null ? "none" : describe(mob.m_5448_()));
            }
            out.accept(line.toString());
            if (entity instanceof Mob mob) {
                List<String> gear = new ArrayList<>();
                for (EquipmentSlot slot : EquipmentSlot.values()) {
                    if (!mob.m_6844_(slot).m_41619_()) {
                        gear.add(slot.name().toLowerCase() + ": " + stack(mob.m_6844_(slot)));
                    }
                }
                out.accept("  equipment: " + (gear.isEmpty() ? "none" : String.join(", ", gear)));
                out.accept("  goals: " + mob.f_21345_.getRunningGoals() + " targeting: " + mob.f_21346_.getRunningGoals());
                showEffects(mob);
                showModState(entity);
            }
        }
    }

    /** A mod's entity shows what its own public getters and is-methods report. */
    private void showModState(Entity entity) {
        Class<?> type = entity.getClass();
        if (type.getName().startsWith("net.minecraft.")) {
            return;
        }
        List<String> values = new ArrayList<>();
        for (Method method : type.getDeclaredMethods()) {
            String name = method.getName();
            if (Modifier.isPublic(method.getModifiers()) && !Modifier.isStatic(method.getModifiers()) && method.getParameterCount() == 0
                    && (name.startsWith("get") || name.startsWith("is") || name.startsWith("has"))) {
                try {
                    Object value = method.invoke(entity);
                    if (value instanceof Collection<?> collection && !collection.isEmpty()
                            && collection.iterator().next() instanceof ItemStack) {
                        value = collection.stream().map(s -> stack((ItemStack) s)).toList();
                    }
                    values.add(name + "=" + (value instanceof Map<?, ?> || value instanceof Collection<?> || value == null
                            || value instanceof String || value instanceof Number || value instanceof Boolean
                            || value instanceof ItemStack ? value : value.toString()));
                } catch (ReflectiveOperationException | RuntimeException e) {
                    values.add(name + "=<" + e + ">");
                }
            }
        }
        values.sort(null);
        values.forEach(v -> out.accept("  " + v));
    }

    private void showBlock(ServerLevel level, BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        out.accept("Block at " + pos + ": " + state);
        BlockEntity blockEntity = level.m_7702_(pos);
        if (blockEntity instanceof Container container) {
            out.accept("  contents: " + nonEmpty(container).stream().map(Console::stack).toList());
        }
    }
}
