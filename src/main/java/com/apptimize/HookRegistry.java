package com.apptimize;

import android.content.Context;
import android.os.Build;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

/**
 * Singleton interface to method hooking implementation.
 */
public class HookRegistry {

    public static final String TAG = "HookRegistry";

    /**
     * Current hook implementation.
     */
    private static HookImplementation implementation;

    /**
     * A map between each object that needs a method implementation, to a mapped method.
     */
    private static Map<Object, Method> methodByObject = new HashMap<Object, Method>();
    private static Map<Method, CopyOnWriteArrayList<HookListener>> listenersByMethod = new HashMap<Method, CopyOnWriteArrayList<HookListener>>();
    private static Map<Method, HookHandler> handlersByMethod = new HashMap<Method, HookHandler>();

    /**
     * True once setup() has run.
     */
    private static boolean setupDone;

    /**
     * True if we've loaded a working implementation.
     */
    private static boolean loaded;

    /**
     * We've successfully installed the hook code.
     */
    private static boolean installed;

    /**
     * True once loading the jar has been attempted.
     */
    private static boolean loading;

    /**
     * True once initialize() has completed.
     */
    private static boolean initialized;

    /**
     * Number of hooked calls currently being dispatched.
     */
    private static final AtomicInteger activeCalls = new AtomicInteger(0);

    /**
     * Class that implements the hooking interface, as retrieved from the jar file.
     */
    private static Class<?> implClass;

    /**
     * Checked by checkHooksSupported(); cleared by collectGarbage().
     */
    static boolean reflectionOk;

    /**
     * True if we've determined we'll be able to hook methods.
     */
    static boolean hookSupported;

    private static final String[] strings;

    static {
        strings = new String[32];
        Arrays.fill(strings, "");
    }

    public static synchronized void mapMethod(Object object, Method method) {
        methodByObject.put(object, method);
    }

    public static synchronized Method getMappedMethod(Object object) {
        return methodByObject.get(object);
    }

    /**
     * @return whether initialize has completed.
     */
    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * @return whether we have successfully loaded a working method hooking implementation.
     */
    public static boolean isLoaded() {
        return loaded;
    }

    /**
     * Checks if there are on-going hooked method invocations.
     */
    public static boolean isInCall() {
        return activeCalls.get() > 0;
    }

    /**
     * Extract, move and load the jar.
     */
    private static boolean loadJarImpl(Context context, SdkConfig config) {
        // Only the first call does any work. Later calls, whether from setup() or initialize(),
        // get the result of that first attempt: true only if it reached installed = true, false if
        // it failed or stopped early.
        if (loading) {
            return installed;
        }
        // Set before any step that can fail, so a failed attempt is never retried.
        loading = true;

        String jarData;

        if (isSdkAtLeast20()) {
            implClass = loadClassFromJar(context, strings[21]);
            if (implClass == null) {
                return false;
            }

            // The implementation is assigned before the profile is checked and the jar is written.
            // It can therefore be non-null even when this method returns false.
            implementation = new ModernHookImplementation(implClass, config);

            if (RuntimeProfile.isPrimary()) {
                jarData = strings[29];
            } else if (RuntimeProfile.isSecondary()) {
                jarData = strings[25];
            } else if (RuntimeProfile.isFallback()) {
                jarData = strings[16];
            } else {
                config.logger().log(TAG, strings[26], RuntimeProfile.describe());
                return false;
            }
        } else {
            // older SDK
            implClass = loadClassFromJar(context, strings[27]);
            if (implClass == null) {
                return false;
            }

            implementation = new LegacyHookImplementation(implClass, config);

            if (RuntimeProfile.isPrimary()) {
                jarData = strings[23];
            } else if (RuntimeProfile.isFallback()) {
                jarData = strings[22];
            } else {
                config.logger().log(TAG, strings[24], RuntimeProfile.describe());
                return false;
            }
        }

        // The file is written under the files directory and always deleted in the finally block,
        // whether or not the init call succeeds. The init method gets only the path, so it must
        // read the file during the call.
        File tempJarFile = new File(context.getFilesDir().getPath(), strings[17]);

        try {
            // Write out jar
            byte[] jarbytes = PackedData.decode(jarData);

            OutputStream out = new BufferedOutputStream(new FileOutputStream(tempJarFile));
            try {
                out.write(jarbytes);
            } finally {
                out.close();
            }

            // Runs after the jar is on disk and before the init method is invoked with its path.
            HookEnvironment.prepare(config);

            Method initMethod = implClass.getMethod(strings[19], String.class);
            initMethod.invoke(null, tempJarFile.getAbsolutePath());

            installed = true;
            return true;
        } catch (IOException e) {
            config.logger().log(TAG, strings[31] + e.getClass().getName() + strings[28], ErrorFormat.describe(e));
        } catch (NoSuchMethodException e) {
            config.logger().log(TAG, strings[18], ErrorFormat.describe(e));
        } catch (IllegalAccessException e) {
            config.logger().log(TAG, strings[30], ErrorFormat.describe(e));
        } catch (InvocationTargetException e) {
            config.logger().log(TAG, strings[20], ErrorFormat.describe(e));
        } finally {
            // Runs on both the success and failure paths. Exceptions not listed above still
            // propagate after the delete.
            tempJarFile.delete();
        }

        return false;
    }

    /**
     * Initiate hooks, including extracting and loading the jar and checking
     * the ability to hook methods.
     */
    public static synchronized boolean initialize(Context context, SdkConfig config) {
        // On SDK 20 and above, the feature flag turns off hooking before anything is loaded or
        // written.
        if (isSdkAtLeast20() && FeatureFlags.modernHooksDisabled) {
            return false;
        }

        // The order matters. Each step needs the one before it: the jar provides the
        // implementation, prepare() comes before the test hooks in checkHooksSupported(), and
        // activate() runs only once those hooks work. initialized is set only when every step
        // passes.
        if (!loadJarImpl(context, config)) {
            return false;
        }

        if (!implementation.prepare()) {
            return false;
        }

        if (!checkHooksSupported()) {
            return false;
        }

        if (!implementation.activate()) {
            return false;
        }

        PostInitTasks.run();

        initialized = true;

        return true;
    }

    /**
     * If initialize has not completed, collects garbage on newer SDKs and clears reflectionOk.
     */
    static void collectGarbage() {
        if (!isInitialized()) {
            if (isSdkAtLeast20())
                Runtime.getRuntime().gc();
            reflectionOk = false;
        }
    }

    /**
     * Check if hooking works by registering test listeners and then invoking the hooked methods.
     */
    private static boolean checkHooksSupported() {
        try {
            //set a listener on the test target and trigger it
            Method testTargetMethod = HookTestTarget.class.getDeclaredMethod("a", String.class);
            // The listeners must be registered before the test calls below, or those calls would
            // not be dispatched to them.
            addListenerWithArgs(testTargetMethod, new TestTargetListener(), 1, false);

            HookTestTarget.invokeTest(strings[9]);

            Method calendarMethod = GregorianCalendar.class.getDeclaredMethod(strings[8]);

            addListenerWithArgs(calendarMethod, new CalendarChangeListener(), 0, false);

            new GregorianCalendar().setGregorianChange(new Date());

            // True only if both flags are true after the two test calls. A missing test method
            // counts as unsupported, not as an error.
            return reflectionOk && hookSupported;
        }
        catch (NoSuchMethodException e) {
            return false;
        }
    }

    /**
     * Loads jar from disk, and then subsequently from given path.
     */
    public static synchronized void setup(SdkConfig config, Context context) {
        // Runs at most once, even if an earlier run returned early on an old SDK or a load
        // failure.
        if (setupDone) {
            return;
        }
        setupDone = true;

        // Below SDK 9, setup is marked done but nothing is loaded, so loaded stays false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
            return;
        }

        if (!loadJarImpl(context, config)) {
            return;
        }

        File appDir = StoragePaths.appDirectory(context);
        loaded = loadFromPath(config, appDir.getAbsolutePath());
    }

    /**
     * Loads jar from a given path.
     */
    private static boolean loadFromPath(SdkConfig config, String path) {
        try {
            Method m = implClass.getMethod(strings[15], String.class);
            // The result is unboxed from the invoked method's return value.
            return (Boolean) m.invoke(null, path);
        } catch (NoSuchMethodException e) {
            config.logger().log(TAG, strings[13], ErrorFormat.describe(e));
        } catch (IllegalAccessException e) {
            config.logger().log(TAG, strings[14], ErrorFormat.describe(e));
        } catch (InvocationTargetException e) {
            config.logger().log(TAG, strings[12], ErrorFormat.describe(e));
        }
        return false;
    }

    /**
     * Add a new listener with the actual arguments for the method being hooked.
     */
    static synchronized void addListenerWithArgs(Method method, HookListener listener, int numArgs, boolean isStatic) {
        // A method is hooked with the implementation only once, on its first listener or handler.
        // numArgs and isStatic only matter on that first hook; later calls just add to the list.
        if (!listenersByMethod.containsKey(method)) {
            if (!handlersByMethod.containsKey(method)) {
                implementation.hook(method, numArgs, isStatic);
            }

            listenersByMethod.put(method, new CopyOnWriteArrayList<HookListener>());
        }
        // Adding the same listener twice makes it run twice, because the list allows duplicates.
        listenersByMethod.get(method).add(listener);

    }

    /**
     * Add a general listener; the method is hooked as if it took no arguments.
     */
    public static synchronized void addListener(Method method, HookListener listener) {
        // Before initialize() completes, the listener is dropped silently, not queued.
        if (!isInitialized()) {
            return;
        }

        addListenerWithArgs(method, listener, 0, false);
    }

    /**
     * If we only have implementations for a valid subset of argument lengths and types (ex. not
     * primitives), use this instead.
     */
    public static synchronized void addValidatedListener(Method method, final HookListener listener) {
        if (!isInitialized()) {
            return;
        }

        Class<?>[] args = method.getParameterTypes();

        // Only zero to two reference-typed parameters are accepted. Anything else throws instead
        // of returning silently.
        if (args.length > 2) {
            throw new IllegalArgumentException(strings[10]);
        }

        for (Class<?> arg : args) {
            if (arg.isPrimitive()) {
                throw new IllegalArgumentException(strings[11]);
            }
        }

        addListenerWithArgs(method, listener, args.length, false);
    }

    /**
     * Add a listener if no listener is already added for this method.
     */
    public static synchronized void addListenerIfAbsent(Method method, final HookListener listener) {
        // If initialize() has not completed, addListener drops the listener. A later call can then
        // still add one, because nothing was stored here.
        if (!listenersByMethod.containsKey(method)) {
            addListener(method, listener);
        }
    }

    /**
     * Add a listener if no listener is already added for this method.
     */
    public static synchronized void addValidatedListenerIfAbsent(Method method, final HookListener listener) {
        if (!listenersByMethod.containsKey(method)) {
            addValidatedListener(method, listener);
        }
    }

    /**
     * Add a validated listener for the method found by name and parameter types.
     * Does nothing if the method is not found.
     */
    public static void addListenerByName(HookListener listener, Class<?> fromClass, String methodName, Class<?>... parameterTypes) {
        try {
            // Only NoSuchMethodException is swallowed. The IllegalArgumentException from
            // validation still reaches the caller.
            Method method = ReflectionUtil.findMethod(fromClass, methodName, parameterTypes);
            addValidatedListener(method, listener);
        } catch (NoSuchMethodException ignored) {
        }
    }

    /**
     * Attach the listener to any method with a matching name from the class or a superclass.
     * Doesn't fail if no matching method is found.
     */
    public static void addListenerToClassHierarchy(Class<?> clazz, String methodName, final HookListener listener) {
        // The recursion ends once getSuperclass() returns null, which happens after Object and for
        // interfaces.
        if (clazz == null) {
            return;
        }

        for (Method method : clazz.getDeclaredMethods()) {
            if (method.getName().equals(methodName)) {
                // Each declared overload with this name is considered separately. Any Method that
                // already has listeners is skipped.
                addListenerIfAbsent(method, listener);
            }
        }

        addListenerToClassHierarchy(clazz.getSuperclass(), methodName, listener);
    }

    /**
     * Register a replacement handler for this method.
     */
    static synchronized void putHandler(Method method, HookHandler handler) {
        // The hook is installed only if neither a handler nor a listener has hooked this method
        // already. A second handler replaces the first.
        if (!handlersByMethod.containsKey(method)) {
            if (!listenersByMethod.containsKey(method)) {
                implementation.hook(method, 0, false);
            }
        }

        handlersByMethod.put(method, handler);
    }

    /**
     * Dispatch a method call to all listeners/handlers associated with this method.
     */
    public static Object dispatch(Object thisObject, Method method, Object returnVariable, Object... args) {
        try {
            // This is incremented inside the try and balanced in the finally, so isInCall() stays
            // accurate even when dispatch throws.
            activeCalls.incrementAndGet();
            return GuardedCall.run(TAG, returnVariable, new DispatchCall(thisObject, method, returnVariable, args));
        } finally {
            activeCalls.decrementAndGet();
        }
    }

    /**
     * Dispatch the method call to the correct handlers.
     */
    static Object dispatchToHandlers(Object thisObject, Method method, Object returnVariable, Object[] args) {
        HookHandler handler;
        CopyOnWriteArrayList<HookListener> listeners;

        // The handler and listener list are read under the class lock, but the callbacks run
        // outside it. This keeps a slow or re-entrant listener from blocking registration.
        synchronized (HookRegistry.class) {
            handler = handlersByMethod.get(method);
            listeners = listenersByMethod.get(method);
        }

        //if there's a replacement handler use that and don't call any other listener
        if (handler != null) {
            // A handler suppresses all listeners, and its result replaces the call's return value.
            return handler.handle(method, thisObject, returnVariable);
        }

        if (listeners != null) {
            // The copy-on-write list lets listeners be added during this loop. Listeners added
            // during the loop do not run on this call.
            for (HookListener listener : listeners) {
                listener.onCall(method, thisObject, args, returnVariable);
            }
        }
        // With no handler, the original return value is passed through unchanged.
        return returnVariable;
    }

    static boolean isSdkAtLeast20() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH;
    }

    /**
     * Load class from a given jar file.
     */
    private static Class<?> loadClassFromJar(Context context, String implJarPart) {
        try {
            byte[] jarbytes = PackedData.decode(implJarPart);

            // Get jar hashcode.
            String jarhash = Hashes.hash(jarbytes);
            // Create target file.
            File jarfile = new File(context.getCacheDir(), strings[0] + jarhash + strings[4]);

            if (!jarfile.exists()) {
                // Write jar in temporary location.
                File tempjarfile = File.createTempFile(strings[7], strings[5], context.getCacheDir());
                try {
                    JarOutputStream jarstream = new JarOutputStream(new FileOutputStream(tempjarfile));
                    try {
                        jarstream.putNextEntry(new JarEntry(strings[6]));
                        jarstream.write(jarbytes);
                        jarstream.closeEntry();
                    } finally {
                        jarstream.close();
                    }

                    // Move to target path.
                    tempjarfile.renameTo(jarfile);
                } finally {
                    // After the move nothing is left here; after a failed write this drops the partial file.
                    tempjarfile.delete();
                }
            }

            // Load jar and instantiate.
            Object loader = Class.forName(strings[2])
                    .getConstructor(String.class, String.class, String.class, ClassLoader.class)
                    .newInstance(jarfile.getPath(), context.getCacheDir().getAbsolutePath(), null, HookRegistry.class.getClassLoader());

            return (Class<?>) loader.getClass().getMethod(strings[3], String.class).invoke(loader, strings[1]);

        } catch (ClassNotFoundException e) {
            // Every reflective or I/O failure becomes null, which callers treat as "cannot load".
            return null;
        } catch (InvocationTargetException e) {
            return null;
        } catch (InstantiationException e) {
            return null;
        } catch (NoSuchMethodException e) {
            return null;
        } catch (IllegalAccessException e) {
            return null;
        } catch (IOException e) {
            return null;
        }
    }
}
