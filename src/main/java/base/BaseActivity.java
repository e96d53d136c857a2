package base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The base of every screen. It is an AppCompatActivity, since the layouts carry AppCompat's Toolbar.
 */
public class BaseActivity extends AppCompatActivity {
}
