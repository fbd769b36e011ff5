package com.evdalio.bali_tourist;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import anywheresoftware.b4a.objects.ViewWrapper;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

/** Starts the app as its user does, with the stand-in server of stubs/server on this machine. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static final Path SERVED = Paths.get("stubs/server");
    HttpServer server;
    static ActivityController<main> controller;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8765), 0);
        server.createContext("/", exchange -> {
            Path file = SERVED.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
            byte[] body = file.startsWith(SERVED) && Files.isRegularFile(file) ? Files.readAllBytes(file) : new byte[0];
            exchange.sendResponseHeaders(body.length > 0 ? 200 : 404, body.length > 0 ? body.length : -1);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** A new process: the old one first ends its downloads, then the statics are those a process starts with. */
    static void newProcess() throws Exception {
        for (int i = 0; main.processBA != null && i < 30; i++) {
            idleUntil(() -> true);
            Thread.sleep(10);
        }
        main.processBA = null;
        main.mostCurrent = null;
        main.isFirst = true;
        main.afterFirstLayout = false;
        main.previousOne = null;
        java.lang.reflect.Field run = main.class.getDeclaredField("processGlobalsRun");
        run.setAccessible(true);
        run.set(null, false);
        starter.processBA = null;
    }

    /** Starts the app in a new process: the activity, then the starter service that it asks for. */
    static main start() throws Exception {
        newProcess();
        controller = Robolectric.buildActivity(main.class).setup();
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(starter.class, service).create();
        idleUntil(() -> main.afterFirstLayout);
        return controller.get();
    }

    static boolean visible(ViewWrapper<?> view) {
        return view.getObject().getVisibility() == View.VISIBLE;
    }

    /** Runs the main thread's queue until the condition holds, while downloads end on their threads. */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        if (!condition.getAsBoolean()) {
            throw new AssertionError("condition not reached");
        }
    }
}
