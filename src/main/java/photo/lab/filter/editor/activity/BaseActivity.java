/*
 * Base for the app's screens. onCreate sets the layout named by getResourcesName and then calls
 * init. Subclasses override init, call super.init first, and then set up their views. init here
 * builds a shared progress dialog but does not show it.
 */
package photo.lab.filter.editor.activity;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import photo.lab.filter.editor.R;

public abstract class BaseActivity extends AppCompatActivity {
    public abstract int getResourcesName();

    public Activity mContext;
    public Dialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(getResourcesName());
        this.init();
    }


    public void init() {
        this.mContext = this;
        this.progressDialog = new Dialog(BaseActivity.this);
        // Window features have to be requested before content is set, or the platform throws.
        progressDialog.requestWindowFeature(Window
                .FEATURE_NO_TITLE);
        progressDialog.setContentView(R.layout.dlg_prg_custom);
        progressDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        if (progressDialog.getWindow() != null) {
            progressDialog.getWindow().setBackgroundDrawable(new
                    ColorDrawable(Color.TRANSPARENT));
        }
        // Because it is not cancelable, Back or a tap outside cannot dismiss it.
        progressDialog.setCancelable(false);
    }
}
