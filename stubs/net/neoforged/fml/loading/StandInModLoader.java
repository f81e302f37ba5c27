// Stand-in for the NeoForge mod loader, applying the mixins with the real Mixin library.
package net.neoforged.fml.loading;

import java.io.*;
import java.lang.reflect.*;
import java.net.URL;
import java.util.*;
import java.util.regex.*;

import net.neoforged.fml.common.Mod;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.launch.platform.container.*;
import org.spongepowered.asm.mixin.*;
import org.spongepowered.asm.mixin.transformer.*;
import org.spongepowered.asm.service.*;

/** Defines the game's and the mods' classes as the Mixin transformer leaves them, and plays their start-up. */
public final class StandInModLoader extends ClassLoader {
    private static final ClassLoader PARENT = StandInModLoader.class.getClassLoader();
    private static IMixinTransformerFactory factory;
    private static IMixinTransformer transformer;

    private StandInModLoader() {
        super(PARENT);
    }

    public static void main(String[] args) throws Exception {
        run(args).forEach(System.out::println);
    }

    /** Loads the mod, then takes each argument with '=' as a skill lock and any other as an item id. */
    public static synchronized List<String> run(String... args) throws Exception {
        String toml = new String(read("META-INF/neoforge.mods.toml"));
        if (transformer == null) {
            System.setProperty("mixin.service", Service.class.getName());
            MixinBootstrap.init();
            for (Matcher config = Pattern.compile("config=\"(.*)\"").matcher(toml); config.find(); ) {
                Mixins.addConfiguration(config.group(1));
            }
            Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
            gotoPhase.setAccessible(true);
            gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
            gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
            transformer = factory.createTransformer();
        }
        ClassLoader loader = new StandInModLoader();
        Class<?> modClass = loader.loadClass("com.dorvetix.risinglegendscompat.RisingLegendsCompat");
        String modId = modClass.getAnnotation(Mod.class).value();
        if (!toml.contains("modId=\"" + modId + "\"")) {
            throw new IllegalStateException("@Mod id not in neoforge.mods.toml: " + modId);
        }
        // Only a public no-argument constructor is used in this stub, while NeoForge can also pass
        // the mod's event bus or container to its constructor.
        modClass.getConstructor().newInstance();
        List<String> lines = new ArrayList<>(List.of("loaded mod " + modId));

        Constructor<?> requirement = loader.loadClass("net.bandit.reskillable.common.skills.Requirement")
                .getConstructor(String.class, int.class);
        @SuppressWarnings("unchecked")
        Map<String, Object> items = (Map<String, Object>) loader.loadClass(
                "net.minecraft.core.registries.BuiltInRegistries").getField("ITEM").get(null);
        Map<String, Object> skillLocks = new LinkedHashMap<>();
        for (String arg : args) {
            String[] lock = arg.split("=", 2);
            if (lock.length == 1) {
                items.put(arg, arg);
                continue;
            }
            String[] skills = lock[1].split(",");
            Object[] requirements = (Object[]) Array.newInstance(requirement.getDeclaringClass(), skills.length);
            for (int index = 0; index < skills.length; index++) {
                String[] skill = skills[index].split(":");
                requirements[index] = requirement.newInstance(skill[0], Integer.parseInt(skill[1]));
            }
            skillLocks.put(lock[0], requirements);
        }
        for (String[] start : new String[][] {{"net.mehvahdjukaar.amendments.events.behaviors.InteractEvents",
                "setupOverrides"}, {"org.xiyu.spartanweaponryunofficial.client.OilCoatingColours", "reload"}}) {
            Class<?> target = loader.loadClass(start[0]);
            target.getMethod(start[1]).invoke(null);
            lines.add(target.getSimpleName() + "." + start[1] + " ran: " + target.getField(start[1] + "Ran").get(null));
        }
        Map<?, ?> locks = (Map<?, ?>) loader.loadClass("net.bandit.reskillable.Configuration")
                .getMethod("loadSkillLocks", Map.class).invoke(null, skillLocks);
        locks.forEach((key, value) -> lines.add("lock " + key + " = "
                + Arrays.toString((Object[]) value).replaceAll("[\\[\\] ]", "")));
        return lines;
    }

    private static byte[] read(String resource) {
        try (InputStream in = PARENT.getResourceAsStream(resource)) {
            return in == null ? null : in.readAllBytes();
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        Class<?> loaded = findLoadedClass(name);
        byte[] bytes = loaded != null || name.matches("(java\\w*|org\\.(spongepowered|objectweb)|net\\.neoforged)\\..*")
                ? null : read(name.replace('.', '/') + ".class");
        if (bytes == null) {
            return loaded != null ? loaded : super.loadClass(name, resolve);
        }
        bytes = transformer.transformClassBytes(name, name, bytes);
        return defineClass(name, bytes, 0, bytes.length);
    }

    /** The Mixin service, over the class path, and its global property service, over a map. */
    public static final class Service extends MixinServiceAbstract
            implements IClassProvider, IClassBytecodeProvider, IGlobalPropertyService {
        private final Map<IPropertyKey, Object> properties = new HashMap<>();

        /** A property's key. */
        private record Key(String name) implements IPropertyKey {
        }

        @Override public String getName() { return "StandInModLoader"; }
        @Override public boolean isValid() { return true; }
        @Override public IClassProvider getClassProvider() { return this; }
        @Override public IClassBytecodeProvider getBytecodeProvider() { return this; }
        @Override public ITransformerProvider getTransformerProvider() { return null; }
        @Override public IClassTracker getClassTracker() { return null; }
        @Override public IMixinAuditTrail getAuditTrail() { return null; }
        @Override public Collection<String> getPlatformAgents() { return List.of(); }
        @Override public IContainerHandle getPrimaryContainer() { return new ContainerHandleVirtual(getName()); }
        @Override public InputStream getResourceAsStream(String name) { return PARENT.getResourceAsStream(name); }
        @Override public URL[] getClassPath() { return new URL[0]; }
        @Override public Class<?> findClass(String name) throws ClassNotFoundException { return findClass(name, true); }
        @Override public IPropertyKey resolveKey(String name) { return new Key(name); }
        @Override public <T> T getProperty(IPropertyKey key) { return getProperty(key, null); }
        @Override public void setProperty(IPropertyKey key, Object value) { properties.put(key, value); }

        @Override
        @SuppressWarnings("unchecked")
        public <T> T getProperty(IPropertyKey key, T defaultValue) {
            return (T) properties.getOrDefault(key, defaultValue);
        }

        @Override
        public String getPropertyString(IPropertyKey key, String defaultValue) {
            return Objects.toString(getProperty(key, defaultValue), null);
        }

        @Override
        public void offer(IMixinInternal internal) {
            if (internal instanceof IMixinTransformerFactory transformerFactory) {
                factory = transformerFactory;
            }
        }

        @Override
        public Class<?> findClass(String name, boolean initialize) throws ClassNotFoundException {
            return Class.forName(name, initialize, PARENT);
        }

        @Override
        public Class<?> findAgentClass(String name, boolean initialize) throws ClassNotFoundException {
            return findClass(name, initialize);
        }

        @Override
        public ClassNode getClassNode(String name) throws ClassNotFoundException {
            return getClassNode(name, true, 0);
        }

        @Override
        public ClassNode getClassNode(String name, boolean runTransformers) throws ClassNotFoundException {
            return getClassNode(name, runTransformers, 0);
        }

        @Override
        public ClassNode getClassNode(String name, boolean runTransformers, int flags) throws ClassNotFoundException {
            byte[] bytes = read(name.replace('.', '/') + ".class");
            if (bytes == null) {
                throw new ClassNotFoundException(name);
            }
            ClassNode node = new ClassNode();
            new ClassReader(bytes).accept(node, flags);
            return node;
        }
    }
}
