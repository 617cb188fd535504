/*
 * Builds a vertical list of buttons, one per auto-exit option label from ExitAppScheduleManager,
 * with dividers between them and a cancel control, and reports the chosen option's index to the
 * host PlayerActivity. The view is created once and reused. onResume marks the button whose index
 * equals the manager's selected index while its timer is active. Every click, including cancel,
 * pops the host's back stack, which closes this screen.
 */
package com.lannorix.fm.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lannorix.fm.R;
import com.lannorix.fm.activity.PlayerActivity;
import com.lannorix.lib.util.ExitAppScheduleManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 定时时间选择Fragment
 */
public class AutoExitFragment extends BaseFragment implements View.OnClickListener {
    private View rootView;
    private LinearLayout containerLayout;
    private List<Button> buttons;
    /**
     * Set in onAttach and cleared in onDetach. onCreateView uses it as the Context for the
     * generated buttons and dividers.
     */
    private PlayerActivity playerActivity;
    private ExitAppScheduleManager scheduleManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        scheduleManager = ExitAppScheduleManager.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_auto_exit, null);

            containerLayout = (LinearLayout) findView(R.id.auto_exit_btn_container);
            String[] labels = ExitAppScheduleManager.getOptionLabels();
            buttons = new ArrayList<Button>(labels.length);
            // Buttons are created in label order, so a button's position in buttons equals its tag
            // and its label index.
            for (int i = 0; i < labels.length; i++) {
                Button btn = new Button(playerActivity);
                btn.setText(labels[i]);
                btn.setGravity(Gravity.CENTER_VERTICAL);
                btn.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getResources().getDimensionPixelSize(R.dimen.text_size_h2));
                btn.setBackgroundResource(R.color.transparent);
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        getResources().getDimensionPixelSize(R.dimen.player_auto_exit_btn_height));
                btn.setLayoutParams(lp);
                // The tag stores the option index. onClick passes it to the host, and onResume
                // compares it with the selected index.
                btn.setTag(i);
                btn.setOnClickListener(this);
                containerLayout.addView(btn);
                // A divider follows every button except the last. For example, three labels give
                // button, divider, button, divider, button.
                if (i < labels.length - 1) {
                    View divider = new View(playerActivity);
                    divider.setBackgroundResource(R.color.player_common_divider);
                    ViewGroup.LayoutParams lp1 = new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            getResources().getDimensionPixelSize(
                                    R.dimen.player_common_horizontal_divider_height));
                    containerLayout.addView(divider, lp1);
                }
                buttons.add(btn);
            }

            // Cancel shares this listener, and onClick tells it apart by its id.
            findView(R.id.cancel).setOnClickListener(this);
        }

        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that is not a PlayerActivity is rejected here with ClassCastException, before any
        // view is built.
        if (!(activity instanceof PlayerActivity)) {
            throw new ClassCastException(activity.toString() + " must be instance of "
                    + PlayerActivity.class.getName());
        }
        playerActivity = (PlayerActivity) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        playerActivity = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // buttons stays null until onCreateView has run.
        if (buttons != null) {
            int selectedIndex = scheduleManager.getSelectedIndex();
            for (Button btn : buttons) {
                Integer index = (Integer) btn.getTag();
                // Highlighting needs both a matching index and an active timer. With the timer
                // off, every button is drawn white with no icon, including the stored selection.
                if (index != null && index.intValue() == selectedIndex
                        && scheduleManager.isTimerActive()) {
                    btn.setTextColor(getResources().getColor(R.color.orange));
                    btn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_clock_selected, 0);
                } else {
                    btn.setTextColor(getResources().getColor(R.color.white));
                    btn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
                btn.invalidate();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private View findView(int id) {
        return rootView.findViewById(id);
    }

    @Override
    public void onClick(View v) {
        // The cancel view carries no index tag, so clicking it only closes the screen.
        if (v.getId() != R.id.cancel) {
            Integer index = (Integer) v.getTag();
            if (index != null) {
                playerActivity.postIndexUpdate(index.intValue());
            }
        }
        playerActivity.getSupportFragmentManager().popBackStack();
    }
}
