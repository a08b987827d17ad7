// Stand-in for the CDP SDK's liveness screen. With no camera and no compare server it finishes at
// once with the compare result "not verified" and score 0; only a test's own setScore changes the
// score it reports.
package library.cdpdata.com.cdplibrary;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.JsonObject;

public class InteractiveActivity extends Activity {
    private static double score;

    public static void setScore(double value) {
        score = value;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JsonObject result = new JsonObject();
        result.addProperty("success", false);
        result.addProperty("message", "not verified");
        result.addProperty("score", score);
        setResult(RESULT_OK, new Intent().putExtra(CDPDataApi.EXTRA_COMPARE_RESULT, result.toString()));
        finish();
    }
}
