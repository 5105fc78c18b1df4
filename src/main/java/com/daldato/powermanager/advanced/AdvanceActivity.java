/*
 * Shows the device model and CPU frequencies, and lets the user switch a CPU optimizing mode on or
 * off and launch or download a companion app. onCreate reads core 0's current frequency and level;
 * if either is not positive, the CPU is treated as unsupported and the screen relies on
 * StatusObserver and ChargeSession callbacks instead of the periodic refresh task. The on/off
 * state is kept in PowerConfig and mirrored into the optimizing field. onResume reads it, then
 * updateUi and updateButtons redraw the summary, progress text and per-core views. Helper classes
 * call back into the activity through the static do* methods and accessors at the end, and
 * messageHandler receives SESSION_READY and the messages built by postMessage.
 */
package com.daldato.powermanager.advanced;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daldato.powermanager.R;
import com.daldato.powermanager.optimizer.OptimizerItemView;
import com.daldato.powermanager.ui.MainTitle;

import java.io.File;

import unnamed.PowerConfig;
import unnamed.CustomDialog;
import unnamed.CpuManager;
import unnamed.FormatUtils;
import unnamed.ShellUtils;
import unnamed.NetworkUtils;
import unnamed.AppUtils;
import unnamed.RootChecker;
import unnamed.ChargeUtils;
import unnamed.PowerSettings;
import unnamed.StatsReporter;
import unnamed.PermissionHelper;
import unnamed.ChargeSession;
import unnamed.BaseActivity;
import unnamed.UiHandler;
import unnamed.RefreshRunnable;
import unnamed.MessageHandler;
import unnamed.BackClickListener;
import unnamed.PermissionCallback;
import unnamed.RootDialogListener;
import unnamed.PermissionDialogListener;
import unnamed.ConfirmDialogListener;
import unnamed.LoadTask;
import unnamed.DownloadListener;
import unnamed.PowerInfoDownloader;
import unnamed.StatusObserver;
import unnamed.ChargeListener;
import unnamed.CpuScanner;

/**
 * Implements ChargeListener so StatusObserver can hand it a ChargeSession through onSessionReady,
 * and OnClickListener for the optimize button, the stop link and the app button.
 */
public class AdvanceActivity extends BaseActivity implements View.OnClickListener, ChargeListener {
    
    private TextView modelText;
    private TextView summaryText;
    private LinearLayout cpuContainer;
    private TextView optimizeLink;

    private Button optimizeButton;
    private TextView progressText;

    private TextView gradeText;
    private CustomDialog rootDialog, permissionDialog, confirmDialog;
    private CpuManager cpuManager;
    private PowerConfig powerConfig;
    /**
     * True only when core 0 reported a positive current frequency and level in onCreate; it
     * chooses between the handler/refreshTask path and the StatusObserver path in almost every UI
     * method.
     */
    private boolean supported;
    private ImageView iconView;

    private OptimizerItemView firstItemView, secondItemView, thirdItemView, fourthItemView;
    private TextView statusText;
    private Button appButton;
    private LayoutInflater inflater;

    private static final int modeOne = 1;
    private static final int modeTwo = 2;
    private static final int modeThree = 3;
    private ChargeSession session;
    private StatusObserver statusObserver;
    /**
     * Records whether this activity is registered with statusObserver, so onPause unregisters only
     * after updateOptimizeState has registered it.
     */
    private boolean listening;
    private CpuScanner scanner;
    /**
     * Copied from session.charging each time onSessionReady runs.
     */
    private boolean scanFlag;
    private String cpuInfo;
    /**
     * Snapshot of core 0 taken once in onCreate; updateButtons and resetToIdle show these values
     * rather than fresh readings.
     */
    private int cpuCurrent, cpuMax;
    private View cpuView = null;
    /**
     * Refreshed from ChargeUtils each time updateUi runs.
     */
    private volatile boolean charging;
    /**
     * While optimizing on a supported CPU, refreshTask is posted on this handler; onPause and
     * stopOptimize remove it again.
     */
    private Handler handler = new UiHandler(this);
    private Runnable refreshTask = new RefreshRunnable(this);
    private PowerInfoDownloader infoFetcher;
    private DownloadListener downloadListener;
    private LoadTask loadTask;
    private boolean optimizing;

    /**
     * Separate handler for SESSION_READY and the description messages from postMessage, kept apart
     * from the refresh handler.
     */
    private Handler messageHandler = new MessageHandler(this);

    @Override
    public void onCreate(Bundle saved) {
        super.onCreate(saved);
        setContentView(R.layout.act_detail);
        MainTitle title = (MainTitle) findViewById(R.id.title);
        title.setTitleText(R.string.power_avdance_scan);
        title.setLeftButtonIcon(R.drawable.selector_back_bg);
        title.setLeftButtonOnclickListener(new BackClickListener(this));
        modelText = (TextView) findViewById(R.id.model);
        summaryText = (TextView) findViewById(R.id.current_info);
        optimizeLink = (TextView) findViewById(R.id.optimize_link);
        gradeText = (TextView) findViewById(R.id.grade);
        iconView = (ImageView) findViewById(R.id.icon);
        optimizeButton = (Button) findViewById(R.id.optimize_button);
        cpuContainer = (LinearLayout) findViewById(R.id.cpu_container);

        // Refreshing before the first readCpuValue call makes the support check below use current
        // values.
        cpuManager = CpuManager.getInstance(getApplicationContext());
        cpuManager.refresh();
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        powerConfig = PowerConfig.getInstance(getApplicationContext());

        // Runs before onResume, so appButton and statusText exist when onResume sets their text,
        // and the LoadTask starts at creation.
        initViews();
        
        progressText = (TextView) findViewById(R.id.progress);
        cpuCurrent = readCpuValue(0, true);
        cpuMax = readCpuLevel(0);
        // For example, a current frequency of 0 or a level of -1 on core 0 marks the CPU
        // unsupported; statusObserver and scanner are fetched only in this branch, so only the
        // unsupported path may use them.
        if (cpuMax <= 0 || cpuCurrent <= 0) {
            statusObserver = StatusObserver.getInstance(this);
            scanner = CpuScanner.getInstance(getApplicationContext());
            supported = false;
        } else {
            supported = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // state 1 means CPU optimizing is switched on
        optimizing = powerConfig.getState() == 1;
        // The periodic refresh runs only when the CPU is supported and optimizing is on;
        // unsupported CPUs get updates through StatusObserver instead.
        if (supported && optimizing) {
            handler.post(refreshTask);
        }
        updateUi();
        // Chooses the button label and status line from whether the companion package is
        // installed; onClick repeats the same check to decide between launching and downloading.
        boolean installed = AppUtils.isInstalled(this, "cn.opda.a.phonoalbumshoushou");
        if (installed) {
            appButton.setText(R.string.power_start_shoushou);
            statusText.setText(R.string.power_sspower_installed);
        } else {
            appButton.setText(R.string.power_install_shoushou);
            statusText.setText(R.string.power_sspower_no_installed);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregisters only if updateOptimizeState registered earlier, tracked by listening.
        if (!supported && listening) {
            statusObserver.unregister(this);
        }
        if (supported) {
            handler.removeCallbacks(refreshTask);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels with interruption allowed, but only while the task is still running.
        if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
            loadTask.cancel(true);
        }
        // Drops the button's reference to this activity as its click listener.
        appButton.setOnClickListener(null);
    }

    /**
     * Redraws the summary for the three cases: unsupported and on registers with the observer,
     * unsupported and off shows the scan text, supported shows core 0's frequency. It then lets
     * updateButtons set the button and progress area.
     */
    private void updateUi() {
    	charging = ChargeUtils.isCharging(getApplicationContext());
    	modelText.setText(getString(R.string.power_model, Build.MODEL));
    	if (!supported) {
    		if (optimizing) {
    			updateOptimizeState(optimizing);
    		} else {
    			summaryText.setText(Html.fromHtml(getString(R.string.power_status,
                    getString(R.string.power_cpu_scan_info))));
    		}
    	} else {
    		summaryText.setText(Html.fromHtml(getString(R.string.power_current_status,
                cpuManager.formatFreq(readCpuValue(0, !optimizing), true)))); 
    	}
    	optimizeButton.setOnClickListener(this);
    	updateButtons(optimizing);
    }

    /**
     * Used only on the unsupported path; switching on registers for ChargeSession callbacks and
     * shows the session's storage line, switching off unregisters and restores the idle text.
     */
    private void updateOptimizeState(boolean on) {
        if (on) {
            statusObserver.register(this);
            listening = true;
            updateStorageInfo();
            summaryText.setText(Html.fromHtml(getString(R.string.power_current_status,
                    getString(R.string.power_cpu_scan_info))));
            optimizeButton.setVisibility(View.GONE);
            progressText.setVisibility(View.VISIBLE);
        } else {
            statusObserver.unregister(this);
            listening = false;
            summaryText.setText(Html.fromHtml(getString(R.string.power_status,
                    getString(R.string.power_cpu_scan_info))));
        }
    }

    private void updateStorageInfo() {
        progressText.setText(R.string.power_free_storage);
        // A level of -1 gets the undefined text; any other level is appended to the free-storage
        // prefix after formatting.
        if (session.level == -1) {
            progressText.setText(getString(R.string.power_undefined_storage));
        } else {
            String prefix = getString(R.string.power_free_storage);
            progressText.setText(prefix + FormatUtils.formatFreq(this, session.level, false));
        }
    }

    /**
     * Swaps the start button for the progress line, rebuilds the per-core view and shows the stop
     * link, whose clicks reach onClick and open the confirm dialog.
     */
    private void showOptimizingView() {
        optimizeButton.setVisibility(View.GONE);
        gradeText.setVisibility(View.GONE);
        progressText.setVisibility(View.VISIBLE);
        cpuView = inflateCpuView();
        optimizeLink.setVisibility(View.VISIBLE);
        optimizeLink.setText(Html.fromHtml(getString(R.string.power_stop_optimize_link)));
        optimizeLink.setOnClickListener(this);
        // cpuView is reused between calls, and adding a view that still has a parent throws
        // IllegalStateException, so the container is emptied first.
        if (cpuContainer.getChildCount() > 0) {
            cpuContainer.removeAllViews();
        }
        cpuView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        cpuContainer.addView(cpuView);
    }

    /**
     * Inflates the per-core layout once, then refills up to four TextViews on later calls.
     */
    private View inflateCpuView() {
        final int[] viewIds = {
                R.id.cpu_one, R.id.cpu_two, R.id.cpu_three, R.id.cpu_four,
        };
        if (cpuView == null) {
            cpuView = inflater.inflate(R.layout.view_current_status, null);
        }
        int cpuCount = cpuManager.getCpuCount();
        int value = 0;
        // Fills min(core count, 4) slots; with 8 cores only four are shown, and with 2 cores the
        // other two slots are left as they were.
        for (int i = 0; i < cpuCount && i < viewIds.length; i++) {
            // When on, each slot shows its own core's maximum frequency (current is false); when
            // off, every slot shows core 0's current frequency.
            if (optimizing) {
                value = readCpuValue(i, !optimizing);
            } else {
                value = readCpuValue(0, !optimizing);
            }
            final TextView tv = (TextView) cpuView.findViewById(viewIds[i]);
            // A reading of -1 gets a placeholder: the update summary with the updated background
            // if supported, otherwise the scan text.
            if (value == -1) {
                if (supported) {
                    tv.setText(getString(R.string.power_update_detail_summary));
                    tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.detail_updated_bg));
                } else {
                    tv.setText(R.string.power_cpu_scan_info);
                    tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.detail_summary_bg));
                }
            } else {
                // The formatted frequency is shown with every space removed.
                tv.setText(cpuManager.formatFreq(value, true).replaceAll(" ", ""));
                tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.detail_summary_bg));
            }
            tv.setVisibility(View.VISIBLE);
        }
        return cpuView;
    }

    /**
     * Binds the item views and app button, gets the shared downloader and starts the LoadTask that
     * onDestroy may cancel.
     */
    private void initViews() {
        firstItemView = (OptimizerItemView) findViewById(R.id.first_item);
        secondItemView = (OptimizerItemView) findViewById(R.id.second_item);
        thirdItemView = (OptimizerItemView) findViewById(R.id.third_item);
        fourthItemView = (OptimizerItemView) findViewById(R.id.fourth_item);
        statusText = (TextView) findViewById(R.id.status);
        appButton = (Button) findViewById(R.id.app_button);
        appButton.setOnClickListener(this);

        infoFetcher = PowerInfoDownloader.getInstance(getApplicationContext(),
                "http://downloads.example/power-info", null);
        downloadListener = new DownloadListener(this);
        // An AsyncTask can be executed only once, so each activity instance creates its own task.
        loadTask = new LoadTask(this);
        loadTask.execute();
    }

    /**
     * true selects the current frequency of that core, false its maximum.
     */
    private int readCpuValue(int index, boolean current) {
        return current ? cpuManager.getCurFreq(index) : cpuManager.getMaxFreq(index);
    }

    private int readCpuLevel(int index) {
        return cpuManager.getLevel(index);
    }

    /**
     * Central switch for the button area: on shows the optimizing view and either the observer
     * path or the max/current status line; off unregisters on the unsupported path and returns to
     * the idle layout.
     */
    private void updateButtons(boolean on) {
        if (on) {
            optimizeButton.setVisibility(View.GONE);
            progressText.setVisibility(View.VISIBLE);
            showOptimizingView();
            if (!supported) {
                updateOptimizeState(on);
            } else {
                progressText.setText(Html.fromHtml(getString(R.string.power_optimize_status,
                        cpuManager.formatFreq(cpuMax, false),
                        cpuManager.formatFreq(cpuCurrent, true))));            }
        } else {
            if (!supported) {
                updateOptimizeState(on);
            }
            resetToIdle();
            optimizeButton.setVisibility(View.VISIBLE);
            progressText.setVisibility(View.GONE);
            optimizeButton.setText(R.string.power_start_optimize);
        }
    }

    /**
     * Optimize button when off: a needed permission is requested first; if not charging, the
     * permission dialog appears; otherwise optimizing starts only if root is granted. When already
     * on, the confirm dialog is shown instead.
     */
    @Override
    public void onClick(View v) {
        if (v == optimizeButton) {
            final Context context = getApplicationContext();
            PowerSettings.getInstance(context).setEnabled(true);
            StatsReporter.report(context, "advance", "cc", 1);
            if (powerConfig.getState() != 1) {
                if (PermissionHelper.isPermissionNeeded()) {
                    requestPermission();
                } else if (!ChargeUtils.isCharging(context)) {
                    showPermissionDialog();
                } else {
                    if (RootChecker.isRootGranted()) {
                        showOptimizingView();
                        startOptimize();
                    } else {
                        showRootDialog();
                    }
                }
            } else {
                showConfirmDialog();
            }
            // Sent on every optimize-button click, whichever branch ran above.
            sendBroadcast(new Intent("com.daldato.powermanager.action.RemainingTimeUpate"));
        } else if (v == optimizeLink) {
            showConfirmDialog();
        } else if (v == appButton) {
            final Context context = getApplicationContext();
            StatsReporter.report(context, "advance", "oc", 1);
            // App button: launches the companion app if installed. Otherwise it shows a failure
            // toast when root is unavailable, opens the installer for a downloaded file, or starts
            // or resumes the download when the network is up.
            boolean installed = AppUtils.isInstalled(this, "cn.opda.a.phonoalbumshoushou");
            if (installed) {
                Intent intent = getPackageManager().getLaunchIntentForPackage(
                        "cn.opda.a.phonoalbumshoushou");
                intent.putExtra("from", 1);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                startActivity(intent);
                StatsReporter.report(this, "ds", "start", 1);
            } else {
                if (!ShellUtils.isRootAvailable()) {
                    Toast.makeText(this,
                            getResources().getString(R.string.power_ss_download_fail), Toast.LENGTH_LONG).show();
                    StatsReporter.report(context, "ds", "sd", 1);
                } else if (infoFetcher.isReady()) {
                    String path = infoFetcher.getFilePath();
                    if (path == null) {
                        Toast.makeText(this,
                                getResources().getString(R.string.power_ss_download_fail), Toast.LENGTH_LONG).show();
                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.fromFile(new File(path)),
                                "application/vnd.android.package-archive");
                        // Sets this app's package as the installer package for the install
                        // request.
                        intent.putExtra(Intent.EXTRA_INSTALLER_PACKAGE_NAME, getPackageName());
                        startActivity(intent);
                    }
                } else {
                    if (!NetworkUtils.isNetworkAvailable(context)) {
                        Toast.makeText(context, R.string.power_check_network, Toast.LENGTH_SHORT).show();
                    } else {
                        // If the download is running and not paused, neither start nor resume is
                        // called and only the downloading toast appears.
                        if (!infoFetcher.isRunning()) {
                            infoFetcher.setListener(downloadListener);
                            infoFetcher.start(true);
                        } else if (infoFetcher.isPaused()) {
                            infoFetcher.setListener(downloadListener);
                            infoFetcher.resume(true);
                        }
                        Toast.makeText(context,
                                getResources().getString(R.string.power_ss_downloading), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    /**
     * Restores the idle layout: the status line from the cpuCurrent snapshot (or the scan text,
     * also kept in cpuInfo), hidden progress and stop link, an empty core container, and grade
     * text chosen by core count, with fewer than 2 cores counting as single.
     */
    private void resetToIdle() {
        if (supported) {
            summaryText.setText(Html.fromHtml(getString(R.string.power_status,
                    cpuManager.formatFreq(cpuCurrent, true))));
        } else {
            cpuInfo = getString(R.string.power_current_status,
                    getString(R.string.power_cpu_scan_info));
            summaryText.setText(Html.fromHtml(cpuInfo));
        }
        progressText.setVisibility(View.GONE);
        optimizeButton.setVisibility(View.VISIBLE);
        optimizeButton.setText(R.string.power_start_optimize);
        if (optimizeLink.isShown()) {
            optimizeLink.setVisibility(View.GONE);
        }
        cpuContainer.removeAllViews();
        gradeText.setVisibility(View.VISIBLE);
        if (cpuManager.getCpuCount() < 2) {
            gradeText.setText(R.string.detail_single_cpu_info);
        } else {
            gradeText.setText(R.string.detail_multiple_cpu_info);
        }
    }

    /**
     * Packs the description under "arg_description"; whatever handles the message must read that
     * key.
     */
    private void postMessage(int what, String description) {
        Message msg = messageHandler.obtainMessage(what);
        Bundle data = new Bundle();
        data.putString("arg_description", description);
        msg.setData(data);
        messageHandler.sendMessage(msg);
    }

    private void requestPermission() {
        PermissionHelper.request(this.getApplicationContext(),
                2,
                new PermissionCallback(this), false);
    }

    /**
     * Refreshes first so the core count and core 0 info are current. It switches on only if at
     * least one core exists and core 0 info is non-null; otherwise it shows a toast and leaves the
     * saved state unchanged.
     */
    private void startOptimize() {
        cpuManager.refresh();
        showOptimizingView();
        int cpuCount = cpuManager.getCpuCount();
        if (cpuCount > 0 && cpuManager.getInfo(0) != null) {
            StatsReporter.report(this.getApplicationContext(), "advance", "ce", 1);
            // The state is saved before the UI changes, so a later onResume sees the mode as on.
            powerConfig.setState(1);
            optimizing = true;
            updateButtons(true);
            if (supported) {
                handler.post(refreshTask);
            }
        } else {
            Toast.makeText(this, getString(R.string.power_cpu_get_info_error),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Saves state 0 and redraws the idle UI, then stops the periodic refresh.
     */
    private void stopOptimize() {
        powerConfig.setState(0);
        optimizing = false;
        updateButtons(false);
        resetToIdle();
        try {
            handler.removeCallbacks(refreshTask);
        } catch (Exception e) {}
    }

    /**
     * Each dialog is built once and reused; the isShowing check keeps a second tap from showing it
     * twice.
     */
    private void showRootDialog() {
        if (rootDialog == null) {
            rootDialog = new CustomDialog(this);
            rootDialog.setTitle(R.string.notification);
            rootDialog.setMessage(R.string.power_root_failure_alert);
            rootDialog.setPositiveButton(R.string.ok, new RootDialogListener(this));
        }
        if (!rootDialog.isShowing()) {
            rootDialog.show();
        }
    }

    private void showPermissionDialog() {
        if (permissionDialog == null) {
            permissionDialog = new CustomDialog(this);
            permissionDialog.setTitle(R.string.notification);
            permissionDialog.setMessage(R.string.power_permission_failure_alert);
            permissionDialog.setPositiveButton(R.string.settings,
                    new PermissionDialogListener(this));
            permissionDialog.setNegativeButton(R.string.ok, null);
        }
        if (!permissionDialog.isShowing()) {
            permissionDialog.show();
        }
    }

    private void showConfirmDialog() {
        if (confirmDialog == null) {
            confirmDialog = new CustomDialog(this);
            confirmDialog.setTitle(R.string.notification);
            confirmDialog.setMessage(R.string.power_optimizing_alert);
            confirmDialog.setPositiveButton(R.string.ok, new ConfirmDialogListener(this));
            confirmDialog.setNegativeButton(R.string.cancel, null);
        }
        if (!confirmDialog.isShowing()) {
            confirmDialog.show();
        }
    }

    /**
     * Stores the session before posting SESSION_READY, so the message is handled with session
     * already set for updateStorageInfo to read.
     */
    @Override
    public void onSessionReady(ChargeSession session) {
        System.out.println(session.toString());
        this.session = session;
        scanFlag = session.charging;
        messageHandler.sendEmptyMessage(MessageHandler.SESSION_READY);
    }

    /**
     * These static accessors let helper classes outside this class start or stop optimizing, show
     * the root dialog and refresh views, all through the private methods.
     */
    public static void doStartOptimize(AdvanceActivity activity) {
        activity.startOptimize();
    }

    public static void doStopOptimize(AdvanceActivity activity) {
        activity.stopOptimize();
    }

    public static void doShowRootDialog(AdvanceActivity activity) {
        activity.showRootDialog();
    }

    public static void doUpdateStorageInfo(AdvanceActivity activity) {
        activity.updateStorageInfo();
    }

    public static void doRefreshCpuView(AdvanceActivity activity) {
        activity.inflateCpuView();
    }

    /**
     * Returns the field's value, which startOptimize and stopOptimize update together with the
     * saved state.
     */
    public static boolean isOptimizing(AdvanceActivity activity) {
        return activity.optimizing;
    }

    /**
     * Exposes the handler that refreshTask is posted on.
     */
    public static Handler handlerOf(AdvanceActivity activity) {
        return activity.handler;
    }
}
