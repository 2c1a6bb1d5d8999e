package standin.mixin;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.function.Predicate;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;

/**
 * Stand-in for Fabric Loader's mixin start (host side, not the real loader): boots sponge-mixin with
 * {@link HostMixinService}, adds the mixin configs, moves the environment to its default phase and
 * hands out a class loader that passes the game's classes through the Mixin transformer.
 */
public final class MixinHost {
    private MixinHost() {}

    /** The class loader of the running start; null before {@link #start}. */
    static volatile GameClassLoader loader;

    /** Where class bytes and resources come from (the parent of the game loader). */
    static ClassLoader source() {
        GameClassLoader current = loader;
        return current != null ? current.getParent() : MixinHost.class.getClassLoader();
    }

    /**
     * Applies the given mixin configs (resource names such as {@code "x.mixins.json"}) and returns the
     * class loader for the game: classes for which {@code ownClass} is true are read from
     * {@code parent}'s class path, transformed and defined by it; all other classes and every resource
     * come from {@code parent}. Every mixin target is loaded here (Mixin's audit), so a mixin that
     * cannot be applied stops the start with Mixin's error (thrown out of this method).
     */
    public static ClassLoader start(List<String> mixinConfigs, ClassLoader parent, Predicate<String> ownClass) {
        if (loader != null) {
            throw new IllegalStateException("Mixin is already started");
        }
        GameClassLoader game = new GameClassLoader(parent, ownClass);
        loader = game;
        // The library's own services (LaunchWrapper, ModLauncher) cannot load here; name ours directly.
        System.setProperty("mixin.service", HostMixinService.class.getName());
        MixinBootstrap.init();
        for (String config : mixinConfigs) {
            Mixins.addConfiguration(config);
        }
        gotoPhase(MixinEnvironment.Phase.INIT);
        gotoPhase(MixinEnvironment.Phase.DEFAULT);
        IMixinTransformerFactory factory = HostMixinService.current().transformerFactory();
        if (factory == null) {
            throw new IllegalStateException("Mixin offered no transformer factory");
        }
        IMixinTransformer transformer = factory.createTransformer();
        game.transformer = transformer;
        MixinEnvironment environment = MixinEnvironment.getCurrentEnvironment();
        // Mixin selects the configs lazily; select them now, then load every target (the audit).
        transformer.couldTransformClass(environment, MixinHost.class.getName());
        transformer.audit(environment);
        return game;
    }

    /** MixinEnvironment.gotoPhase is package-private; loaders call it by reflection. */
    private static void gotoPhase(MixinEnvironment.Phase phase) {
        try {
            Method method = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
            method.setAccessible(true);
            method.invoke(null, phase);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof Error error) {
                throw error;
            }
            throw e.getCause() instanceof RuntimeException r ? r : new IllegalStateException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot move Mixin to phase " + phase, e);
        }
    }

    /** Reads a class file's bytes from the source class path, or null if there is none. */
    static byte[] classBytes(String name) throws IOException {
        try (InputStream in = source().getResourceAsStream(name.replace('.', '/') + ".class")) {
            return in == null ? null : in.readAllBytes();
        }
    }

    /** Child-first loader for the game's classes; Mixin's errors are thrown out of loadClass. */
    static final class GameClassLoader extends ClassLoader {
        static {
            registerAsParallelCapable();
        }

        private final Predicate<String> ownClass;
        volatile IMixinTransformer transformer;

        GameClassLoader(ClassLoader parent, Predicate<String> ownClass) {
            super("standin-game", parent);
            this.ownClass = ownClass;
        }

        @Override
        protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
            if (!ownClass.test(name)) {
                return super.loadClass(name, resolve);
            }
            synchronized (getClassLoadingLock(name)) {
                Class<?> type = findLoadedClass(name);
                if (type == null) {
                    byte[] bytes;
                    try {
                        bytes = classBytes(name);
                    } catch (IOException e) {
                        throw new ClassNotFoundException(name, e);
                    }
                    if (bytes == null) {
                        throw new ClassNotFoundException(name);
                    }
                    IMixinTransformer current = transformer;
                    if (current == null) {
                        throw new IllegalStateException("Game class " + name + " loaded before Mixin is ready");
                    }
                    bytes = current.transformClassBytes(name, name, bytes);
                    type = defineClass(name, bytes, 0, bytes.length);
                }
                if (resolve) {
                    resolveClass(type);
                }
                return type;
            }
        }

        /** Whether this loader has already defined the class. */
        boolean isLoaded(String name) {
            return findLoadedClass(name) != null;
        }
    }
}
