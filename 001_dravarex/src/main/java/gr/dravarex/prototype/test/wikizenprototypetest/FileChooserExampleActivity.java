/*
 * Opens a system chooser for picking content when the activity is first created, then turns the
 * chooser's answer into its own result and closes. The picked URI is resolved to a file path
 * through FileUtils.getPath, shown in a toast and handed back to the caller under the extra "path"
 * with RESULT_OK; any other outcome leaves the result unset.
 */
package gr.dravarex.prototype.test.wikizenprototypetest;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.ipaulpro.afilechooser.utils.FileUtils;

public class FileChooserExampleActivity extends Activity {

    private static final String TAG = "FileChooserExampleActivity";

    /**
     * Only results carrying this code are read; a result with any other code goes straight to
     * finish without setting a result.
     */
    private static final int REQUEST_CODE = 6384; // onActivityResult request code

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // a recreated activity waits for the chooser it already opened
        if (savedInstanceState == null) {
            showChooser();
        }
    }

    public void showChooser() {
        Intent target = FileUtils.createGetContentIntent();
        Intent intent = Intent.createChooser(target, getString(R.string.chooser_title));
        try {
            // If no app can handle the chooser, the exception is swallowed and the activity stays
            // open with no result.
            startActivityForResult(intent, REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            // The reason for the existence of aFileChooser
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE:
                // If the file selection was successful
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        // Get the URI of the selected file
                        final Uri uri = data.getData();
                        Log.i(TAG, "Uri = " + uri.toString());
                        try {
                            // Get the file path from the URI
                            final String path = FileUtils.getPath(this, uri);
                            Toast.makeText(FileChooserExampleActivity.this, "File Selected: " + path, Toast.LENGTH_LONG).show();
                            Intent intent = new Intent();
                            intent.putExtra("path", path);
                            // Reached only when the path lookup did not throw; if getPath throws,
                            // the error is logged, no result is set and the caller gets the
                            // default cancelled result.
                            setResult(RESULT_OK, intent);
                        } catch (Exception e) {
                            Log.e("FileSelectorTestActivity", "File select error", e);
                        }
                    }
                }
                break;
        }
        // Runs for every returned result, successful or not, so the activity closes once the
        // chooser comes back.
        finish();
        super.onActivityResult(requestCode, resultCode, data);
    }

}
