/*
 * Checks that exit finishes the main activity, stops the speech service started just before, and
 * asks the JVM to end with status 0. A temporary security manager refuses that System.exit call,
 * so the test can read the status and then inspect the app's state.
 */
package com.obtavex.newdriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.Permission;

@RunWith(RobolectricTestRunner.class)
public class ExitTest {

    /** Turns System.exit into an exception, so that the test JVM goes on. */
    private static final class ExitRefused extends SecurityException {
        /**
         * The status passed to System.exit, kept so the test can check that the process would have
         * ended with 0.
         */
        final int status;

        ExitRefused(int status) {
            this.status = status;
        }
    }

    @Test
    @SuppressWarnings("removal")
    public void exitFinishesTheActivityStopsSpeechAndEndsTheProcess() {
        Host host = new Host();
        // Speaking first starts SpeakService, so the later check can see exit stop it.
        host.run("MyNativeModule.speaking 你好");
        assertTrue(host.services.containsKey(SpeakService.class));

        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new ExitRefused(status);
            }
        });
        try {
            ((MyNativeModule) host.reactNativeHost.getNativeModules().get("MyNativeModule")).exit();
            // Reached only if exit returned without calling System.exit.
            throw new AssertionError("the process did not end");
        } catch (ExitRefused refused) {
            assertEquals(0, refused.status);
        } finally {
            // Removed in finally so the refusing manager cannot leak into later tests, even when
            // an assertion fails.
            System.setSecurityManager(null);
        }
        host.settle();
        assertTrue(host.main.get().isFinishing());
        assertFalse(host.services.containsKey(SpeakService.class));
    }
}
