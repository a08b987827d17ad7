/*
 * Runs the UserCDPAuth commands through a Host and checks each outcome. A valid kid logs the
 * parsed success answer with both product lists empty, an empty kid shows one toast that names the
 * kid, and the liveness score comes back on the promise.
 */
package com.obtavex.newdriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import library.cdpdata.com.cdplibrary.InteractiveActivity;

@RunWith(RobolectricTestRunner.class)
public class CDPTest {

    @Test
    public void initLogsTheParsedAnswerAndToastsAFailure() {
        Host host = new Host();
        host.run("UserCDPAuth.initializeButtonPressed kid-1");
        assertTrue(ShadowLog.getLogsForTag("initCDPDataApi").stream().anyMatch(log -> log.msg.equals(
                "onSuccess: CheckUserModel{interfaceProductOne=[], interfaceProductTwo=[]}")));

        host.run("UserCDPAuth.initializeButtonPressed \"\"");
        // The toast count covers the whole test, so a count of 1 also shows that the valid call
        // before it raised no toast.
        assertEquals(1, ShadowToast.shownToastCount());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("kid"));
    }

    @Test
    public void livenessScoreComesBackToThePromise() {
        Host host = new Host();
        InteractiveActivity.setScore(0.87);
        host.run("UserCDPAuth.livenessButtonPressed kid-1 order-7 张三");
        assertTrue(host.out.contains("promise UserCDPAuth.livenessButtonPressed 0.87"));
    }
}
