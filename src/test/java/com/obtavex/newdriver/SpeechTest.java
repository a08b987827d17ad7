/*
 * Checks that MyNativeModule and MapNativeModule speak through one shared SpeakService and that
 * empty text starts no service. Also checks that stopSpeaking stops the TextToSpeech engine, and
 * that speech still works after a restart with no intent and after navigation is set up and torn
 * down.
 */
package com.obtavex.newdriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Arrays;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class SpeechTest {

    @Test
    public void bothModulesSpeakThroughOneSpeakServiceAndEmptyTextStartsNothing() {
        Host host = new Host();
        host.run("MyNativeModule.speaking \"\"");
        assertFalse(host.services.containsKey(SpeakService.class));

        host.run("MyNativeModule.speaking 前方路口右转");
        host.run("MapNativeModule.speaking 到达");
        assertEquals(Arrays.asList("spoken 前方路口右转", "spoken 到达"),
                host.out.stream().filter(line -> line.startsWith("spoken ")).collect(Collectors.toList()));
        // Exactly one creation line means the second module's text reused the running service.
        assertEquals(1, host.out.stream().filter("service SpeakService created"::equals).count());

        host.run("MyNativeModule.stopSpeaking");
        assertTrue(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).isStopped());

        // The system restarts the sticky service with no intent.
        host.services.get(SpeakService.class).get().onStartCommand(null, Service.START_FLAG_RETRY, 99);
        // Creating and then destroying navigation must not break the speech path that the next
        // line uses.
        host.run("YDAmapNavi");
        host.run("MapNativeModule.destroyAMapNavi");
        host.run("MyNativeModule.speaking 三");
        assertTrue(host.out.contains("spoken 三"));
    }
}
