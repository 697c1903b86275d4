/*
 * Drives the mod through a scripted client session and prints what it produced. It registers a
 * demo module, finds and constructs the @Mod class named in mods.toml, and posts the mod-bus
 * registration and setup events. It then builds a small level and posts tick, render, HUD, tooltip
 * and key events on the Forge event bus. Order matters. loadMod runs before buildWorld so that
 * modules register before client setup. buildWorld runs before the ticks and frames because those
 * events read the level, player and hit result it stores on the object Minecraft.m_91087_()
 * returns. The nested DemoModule supplies particle, animation, HUD and planned-feature content for
 * those events to act on.
 */
package bribetro.embellishapi.example;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.client.event.ComputeFovModifierEvent;
import net.minecraftforge.client.event.RegisterClientReloadListenersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLPaths;

import bribetro.embellishapi.EmbellishApi;
import bribetro.embellishapi.EmbellishModule;
import bribetro.embellishapi.bridge.BodyRenderBridge;
import bribetro.embellishapi.core.anim.BodyTransform;
import bribetro.embellishapi.core.anim.HandTransform;
import bribetro.embellishapi.core.client.BodyState;
import bribetro.embellishapi.core.client.EmbContext;
import bribetro.embellishapi.core.client.HandState;
import bribetro.embellishapi.core.config.ConfigSpec;
import bribetro.embellishapi.core.effect.EmitterShape;
import bribetro.embellishapi.core.effect.ParticleRef;
import bribetro.embellishapi.core.feature.BodyAnimation;
import bribetro.embellishapi.core.feature.CameraAnimation;
import bribetro.embellishapi.core.feature.Feature;
import bribetro.embellishapi.core.feature.FeatureCategory;
import bribetro.embellishapi.core.feature.FeatureRegistry;
import bribetro.embellishapi.core.feature.FovAnimation;
import bribetro.embellishapi.core.feature.HandAnimation;
import bribetro.embellishapi.core.feature.HudElement;
import bribetro.embellishapi.core.feature.Stability;
import bribetro.embellishapi.core.hud.HudCanvas;
import bribetro.embellishapi.core.math.Vec;

/**
 * The start on the stand-in: this example plays Forge's and the game's part around the mod.
 * stubs/ stands in for Minecraft 1.20.1 and Forge 47; nothing here is the real game.
 *
 * <p>It loads the {@code @Mod} class named by {@code META-INF/mods.toml} with a small module of its
 * own, builds a level, runs ticks and frames by posting the Forge events the mod listens to, presses
 * F6, F7 and F8, opens the config screen from the mod list and prints what the mod's code made of it.
 */
public final class ExampleClient {
    /** GLFW codes of the keys the mod binds. */
    public static final int F6 = 295;
    public static final int F7 = 296;
    public static final int F8 = 297;

    /**
     * No instances; every member is static.
     */
    private ExampleClient() {
    }

    /** Loads the mod the way Forge does: the @Mod class, its mod-bus events, then client setup. */
    public static Object loadMod(Path configDir, EmbellishModule... modules) throws Exception {
        // Set first so that anything reading FMLPaths.CONFIGDIR while the mod constructs or sets
        // up, such as ForgeClientPlatform.configDirectory(), gets the example's directory.
        FMLPaths.CONFIGDIR.set(configDir);
        // A module mod registers before client setup.
        for (EmbellishModule module : modules) {
            EmbellishApi.registerModule(module);
        }
        // The mod class is found at run time, not named: modId reads the id from mods.toml and
        // modClass finds the matching @Mod class; getConstructor() needs a public no-argument
        // constructor and throws otherwise.
        Object mod = modClass(modId()).getConstructor().newInstance();
        // Events posted on this bus reach whatever listeners the mod's constructor subscribed to
        // it, in the order key mappings, reload listeners, client setup.
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        modBus.post(new RegisterKeyMappingsEvent());
        modBus.post(new RegisterClientReloadListenersEvent(Minecraft.m_91087_().resources));
        FMLClientSetupEvent setup = new FMLClientSetupEvent();
        modBus.post(setup);
        // Work queued during the setup event runs only when this is called; without it that work
        // is never done.
        setup.runEnqueuedWork();
        return mod;
    }

    /**
     * Takes the first modId entry of the bundled mods.toml by regex, not with a TOML parser;
     * spaces around the equals sign are optional, so modId="demo" and modId = "demo" both give
     * demo. The resource must be on the classpath.
     */
    private static String modId() throws Exception {
        try (InputStream in = ExampleClient.class.getResourceAsStream("/META-INF/mods.toml")) {
            Matcher id = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"")
                    .matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            if (!id.find()) {
                throw new IllegalStateException("mods.toml names no modId");
            }
            return id.group(1);
        }
    }

    /** Scans the mod's classes for the {@code @Mod} class carrying the id. */
    private static Class<?> modClass(String modId) throws Exception {
        // The root is where EmbellishApi was loaded from, expected to be a directory of class
        // files so that relative paths map to class names.
        Path root = Path.of(EmbellishApi.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                // Example: root/a/b/Foo.class becomes a.b.Foo.class, and dropping the last six
                // characters, ".class", leaves the class name a.b.Foo; nested classes keep their $
                // and still load.
                String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
                // Passing false loads each class without running its static initializers, so
                // scanning unrelated classes triggers none of their side effects.
                Class<?> type = Class.forName(name.substring(0, name.length() - 6), false,
                        ExampleClient.class.getClassLoader());
                Mod mod = type.getAnnotation(Mod.class);
                // The first class in walk order whose @Mod value equals the id is returned.
                if (mod != null && mod.value().equals(modId)) {
                    return type;
                }
            }
        }
        throw new IllegalStateException("no @Mod class for " + modId);
    }

    /**
     * A small level: a grass floor at y 63 with sky light, the player standing on it looking at a
     * block, a zombie nearby, a worn pickaxe in hand and bread in the inventory.
     */
    public static LocalPlayer buildWorld() {
        Minecraft client = Minecraft.m_91087_();
        ClientLevel level = new ClientLevel(new ResourceLocation("minecraft", "overworld"));
        // register returns the block, whose default state fills the floor.
        Block grass = BuiltInRegistries.f_256975_.register("minecraft:grass_block", new Block());
        // A 7 by 7 floor from -3 to 3 on x and z at y 63, with sky light 15 one block up at y 64,
        // the level the player's feet stand on.
        for (int x = -3; x <= 3; x++) {
            for (int z = -3; z <= 3; z++) {
                level.setBlock(new BlockPos(x, 63, z), grass.defaultState());
                level.setLight(LightLayer.SKY, new BlockPos(x, 64, z), 15);
            }
        }
        LocalPlayer player = new LocalPlayer(level);
        // Feet at y 64 rest on the grass at y 63, centred in block (0, 0); velocity 0.1 on x and
        // 0.05 on z plus onGround give a player walking on the floor.
        player.position = new Vec3(0.5, 64.0, 0.5);
        player.velocity = new Vec3(0.1, 0.0, 0.05);
        player.onGround = true;
        player.yRot = 30f;
        Item pickaxe = BuiltInRegistries.f_257033_.register("minecraft:iron_pickaxe", new Item(250, null));
        Item bread = BuiltInRegistries.f_257033_.register("minecraft:bread", new Item(0, new FoodProperties(5, 0.6f)));
        ItemStack worn = new ItemStack(pickaxe);
        worn.damage = 200;
        // Bread is split 3 and 8 over slots 1 and 7; slot 1 is read back in main for the second
        // tooltip.
        player.m_150109_().set(0, worn);
        player.m_150109_().set(1, new ItemStack(bread, 3));
        player.m_150109_().set(7, new ItemStack(bread, 8));
        LivingEntity zombie = new LivingEntity(new EntityType<>("minecraft:zombie"), level);
        zombie.position = new Vec3(3.0, 64.0, 2.0);
        // The zombie stands 2.5 blocks along x and 1.5 along z from the player.
        level.entities.add(player);
        level.entities.add(zombie);
        // Later events read the level and player from these fields; until f_91074_ is set, tick()
        // skips the age step.
        client.f_91073_ = level;
        client.f_91074_ = player;
        // The hit lands on floor block (2, 63, 0) at y 63.9, just under its top face at 64.
        client.f_91077_ = new BlockHitResult(new Vec3(2.0, 63.9, 0.5), new BlockPos(2, 63, 0));
        // The camera sits 1.62 above the feet, at the player's eye height.
        client.f_91063_.m_109153_().setPosition(new Vec3(0.5, 65.62, 0.5));
        return player;
    }

    /** One client tick, both phases; the player ages a tick. */
    public static void tick() {
        // The age goes up before either phase is posted, so listeners in both phases of one call
        // see the same count.
        if (Minecraft.m_91087_().f_91074_ != null) {
            Minecraft.m_91087_().f_91074_.f_19797_++;
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    public static void main(String[] args) throws Exception {
        Minecraft client = Minecraft.m_91087_();
        // Config files go under target/example-config, relative to the working directory.
        loadMod(Path.of("target", "example-config"), new DemoModule());
        // Lists each regular file found under the API's config directory once loading and setup
        // are done.
        try (Stream<Path> files = Files.walk(EmbellishApi.configDirectory())) {
            files.filter(Files::isRegularFile).forEach(file -> System.out.println("config written: " + file));
        }
        LocalPlayer player = buildWorld();
        // Thirty ticks let tick-driven effects such as Trail's particles build up before they are
        // counted.
        for (int i = 0; i < 30; i++) {
            tick();
        }
        ClientLevel level = client.f_91073_;
        System.out.println("particles spawned: " + level.particles.size());
        // Each particle's type is mapped back to its registry id and duplicates dropped, giving
        // one line per distinct type.
        level.particles.stream().map(p -> BuiltInRegistries.f_257034_.m_7981_(p.options().type())).distinct()
                .forEach(type -> System.out.println("  particle type " + type));

        // The render tick START uses partial tick 0.5, the same value passed to the hand and
        // camera events that follow.
        MinecraftForge.EVENT_BUS.post(new TickEvent.RenderTickEvent(TickEvent.Phase.START, 0.5f));
        // Each hand gets a fresh PoseStack, so the printed matrix holds only what listeners
        // applied; both events carry the m_21205_() stack.
        for (InteractionHand hand : InteractionHand.values()) {
            PoseStack pose = new PoseStack();
            MinecraftForge.EVENT_BUS.post(new RenderHandEvent(hand, pose, 0.5f, 0f, 0f, player.m_21205_()));
            System.out.println("hand pose " + hand + ":\n" + pose.m_85850_().m_252922_());
        }
        // Starts from yaw 30, the player's yRot, and pitch 0; the print shows what listeners made
        // of them.
        ViewportEvent.ComputeCameraAngles angles = new ViewportEvent.ComputeCameraAngles(0.5, 30f, 0f);
        MinecraftForge.EVENT_BUS.post(angles);
        System.out.printf("camera yaw %.3f pitch %.3f%n", angles.getYaw(), angles.getPitch());
        // Starts from 1.0; Sway's modifyFov multiplies what it receives by 1.1, so 1.100 prints if
        // it is the only listener changing the value.
        ComputeFovModifierEvent fov = new ComputeFovModifierEvent(1.0f);
        MinecraftForge.EVENT_BUS.post(fov);
        System.out.printf("fov modifier %.3f%n", fov.getNewFovModifier());

        PlayerModel<LocalPlayer> model = new PlayerModel<>();
        // What the body mixin weaves around PlayerModel.m_6973_ (setupAnim).
        BodyRenderBridge.beginPose(model);
        // apply gets the same arguments as m_6973_ except the third float, 30f, which it never
        // receives.
        model.m_6973_(player, 0.3f, 0.6f, 30f, 10f, 5f);
        BodyRenderBridge.apply(model, player, 0.3f, 0.6f, 10f, 5f);
        System.out.println("right arm posed: " + model.f_102811_);
        // Running beginPose again, as the next frame would, shows the arm once the previous
        // frame's deltas are undone.
        BodyRenderBridge.beginPose(model);
        System.out.println("right arm at the next pose: " + model.f_102811_);

        // The two prints below read what listeners drew during this stage: quads grouped by render
        // type, and floating text entries.
        MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_ENTITIES,
                new PoseStack(), client.f_91063_.m_109153_()));
        // Four vertices make one quad, so 8 vertices print as 2 quads; the first vertex is shown
        // as a sample.
        client.m_91269_().m_110104_().drawn.forEach((type, vertices) ->
                System.out.println("decal quads (" + type.texture() + "): " + vertices.size() / 4
                        + ", first vertex " + vertices.get(0)));
        // The colour prints as the hex of the packed int, e.g. Trail's 0xFFFFEE88 prints ffffee88.
        client.f_91062_.drawn.forEach(text -> System.out.println("floating text: \"" + text.text()
                + "\" colour " + Integer.toHexString(text.colour())));

        // A canvas the size of the client's GUI; its drawn list records each draw the HUD
        // listeners make.
        GuiGraphics graphics = new GuiGraphics(client.guiWidth, client.guiHeight);
        MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Post(graphics));
        graphics.drawn.forEach(draw -> System.out.println("hud: " + draw));

        // Tooltips for the m_21205_() stack and for the bread in slot 1, each collected into a
        // fresh list.
        for (ItemStack stack : List.of(player.m_21205_(), player.m_150109_().m_8020_(1))) {
            List<Component> lines = new ArrayList<>();
            MinecraftForge.EVENT_BUS.post(new ItemTooltipEvent(stack, lines));
            lines.forEach(line -> System.out.println("tooltip: " + line));
        }

        // Presses fall between ticks: F6 and F7 before the first, F7 again and F8 before the
        // second, so F7 is pressed twice.
        KeyMapping.press(F6);
        KeyMapping.press(F7);
        tick();
        KeyMapping.press(F7);
        KeyMapping.press(F8);
        tick();
        player.chat.forEach(line -> System.out.println("chat: " + line));
        System.out.println("F8 opened: " + client.f_91080_);
        // m_91152_ is called with null before the config screen is built below.
        client.m_91152_(null);

        // Takes the config screen factory the mod registered as a ModLoadingContext extension, the
        // route the mod list uses, and calls it with a null parent screen.
        Screen screen = ModLoadingContext.get().extension(ConfigScreenHandler.ConfigScreenFactory.class)
                .screenFunction().apply(client, null);
        client.m_91152_(screen);
        System.out.println("config screen from the mod list:");
        screen.widgets().forEach(row -> System.out.println("  " + row));
        // Presses the first row whose text starts with Movement, then prints the rows again to
        // show what the press changed; if no row matches, nothing is pressed.
        screen.widgets().stream().filter(row -> row.text().startsWith("Movement")).findFirst()
                .ifPresent(row -> ((Button) row).press());
        System.out.println("its Movement Particles branch:");
        screen.widgets().forEach(row -> System.out.println("  " + row));
    }

    /** A module of the example's own, as another mod would hand one in. */
    static final class DemoModule implements EmbellishModule {
        /**
         * Built once per module and returned by the getters, so the features the constructor
         * registers are the ones the API is handed.
         */
        private final FeatureRegistry features = new FeatureRegistry("demo");
        private final ConfigSpec config = new ConfigSpec("Embellish demo");

        DemoModule() {
            features.register(new Trail());
            features.register(new Sway());
            features.register(new Banner());
            features.register(new Planned());
        }

        @Override
        public String modId() {
            return "embellishdemo";
        }

        @Override
        public String displayName() {
            return "Embellish demo";
        }

        @Override
        public FeatureRegistry features() {
            return features;
        }

        @Override
        public ConfigSpec config() {
            return config;
        }
    }

    /** Particles at the feet every tick; a footprint, a label and a shake every ten ticks. */
    static final class Trail extends Feature {
        Trail() {
            super("dust_trail", FeatureCategory.MOVEMENT, Stability.STABLE);
        }

        @Override
        public String description() {
            return "Puffs of dust where you walk.";
        }

        @Override
        public void onClientTick(EmbContext context) {
            // Five emitters at the feet each tick, one ParticleRef kind apiece: poof on a thin
            // disc, dust of the block stood on, tinted dust, bread crumbs, and a vanilla id that
            // is not registered.
            Vec feet = context.player().feet();
            context.fire(context.emitAt(feet).particle(ParticleRef.POOF).shape(EmitterShape.disc(0.3, 0.02)).count(2));
            context.fire(context.emitAt(feet).particle(new ParticleRef.BlockDust(context.player().standingOnState())).count(1));
            context.fire(context.emitAt(feet).particle(new ParticleRef.Tinted(0.8f, 0.2f, 0.2f, 1f)).count(1));
            // The lookup gives null if no bread is registered; buildWorld registers it before any
            // tick runs.
            context.fire(context.emitAt(feet).particle(new ParticleRef.ItemCrumb(
                    BuiltInRegistries.f_257033_.m_6612_(new ResourceLocation("minecraft", "bread")).orElse(null))).count(1));
            context.fire(context.emitAt(feet).particle(new ParticleRef.Vanilla("minecraft:no_such_particle")).count(1));
            // Every tenth value of the player's tickCount: a decal lifted 0.01 above the feet at
            // the player's yaw, a "step" label at the eyes drifting up by 0.5 over 40 ticks, and
            // 0.3 camera trauma.
            if (context.player().tickCount() % 10 == 0) {
                EmbellishApi.decals().add(feet.add(0, 0.01, 0), context.player().yaw(), 0.5, 1f, 1f, 1f, 0.9f, 200);
                EmbellishApi.floatingText().add("step", context.player().eyes(), new Vec(0, 0.5, 0),
                        0xFFFFEE88, 1.0, 40);
                context.cameraShake().addTrauma(0.3);
            }
        }
    }

    /** Hand, body, camera and FOV sway. */
    static final class Sway extends Feature implements HandAnimation, BodyAnimation, CameraAnimation, FovAnimation {
        Sway() {
            super("sway", FeatureCategory.ANIMATION, Stability.STABLE);
        }

        @Override
        public String description() {
            return "Sways the hand, arms, camera and view.";
        }

        @Override
        public void applyHand(HandState state, HandTransform out, EmbContext context) {
            // Small offsets, well inside the read-side clamps AnimTest checks: 0.5 on x and 90
            // degrees of rotation.
            out.translate(0.05, -0.02, 0).rotate(4, 6, 2);
        }

        @Override
        public void applyBody(BodyState state, BodyTransform out, EmbContext context) {
            // Arm yaw and roll mirror onto the left arm, so roll 3 on the right reads -3 on the
            // left; the body is then raised 0.5.
            out.rotateArms(12, 0, 3).translate(BodyTransform.Part.BODY, 0, 0.5, 0);
        }

        @Override
        public double cameraPitch(EmbContext context, double partialTick) {
            // A constant pitch, whatever the partial tick.
            return 1.5;
        }

        @Override
        public double modifyFov(double fovModifier, EmbContext context, double partialTick) {
            // Scales whatever modifier it receives, e.g. 1.0 becomes 1.1.
            return fovModifier * 1.1;
        }
    }

    /** A HUD line with the held item. */
    static final class Banner extends Feature implements HudElement {
        Banner() {
            super("banner", FeatureCategory.QOL, Stability.STABLE);
        }

        @Override
        public String description() {
            return "Shows the held item on the HUD.";
        }

        @Override
        public void drawHud(HudCanvas canvas, EmbContext context) {
            // The label is centred at half the canvas width at y 10. The bar fills durabilityLeft
            // over durabilityMax, with the max floored at 1 so an item without durability divides
            // by 1, not 0; e.g. 50 of 250 fills 0.2 of the 60-pixel bar.
            canvas.centeredText("Holding " + context.heldItems().mainHandId(), canvas.width() / 2, 10, 0xFFFFFFFF);
            canvas.bar(10, 24, 60, 6, context.heldItems().durabilityLeft()
                    / (double) Math.max(1, context.heldItems().durabilityMax()), 0xFF55FF55, 0x80000000);
        }
    }

    /** Listed, greyed out in the settings screen. */
    static final class Planned extends Feature {
        Planned() {
            // Has no hooks; only its description and roadmap note give it content.
            super("rain_ripples", FeatureCategory.MOVEMENT, Stability.PLANNED);
        }

        @Override
        public String description() {
            return "Ripples on water in the rain.";
        }

        @Override
        public String roadmapNote() {
            return "Needs a water-surface hook.";
        }
    }
}
