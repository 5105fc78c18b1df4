/*
 * Shows a popup page listing question and answer pairs passed in the launching intent, each
 * followed by a divider line, with a back button in the title bar and a submit control. When no
 * list arrives, it starts the FeedbackDialog class instead and closes itself.
 */
package com.daldato.powermanager.feedback;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.daldato.powermanager.DXPowerPopupActivity;
import com.daldato.powermanager.R;
import com.daldato.powermanager.menu.FeedbackDialog;
import com.daldato.powermanager.ui.MainTitle;

import java.util.ArrayList;

import unnamed.HotQABackListener;
import unnamed.HotQAItem;
import unnamed.HotQAItemView;
import unnamed.HotQASubmitListener;

public class HotQAActivity extends DXPowerPopupActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.hot_question_page_layout);

    Intent intent = getIntent();
    ArrayList<HotQAItem> lst = null;
    if (intent != null) {
      // Unchecked cast: the "QA_LIST" extra must hold an ArrayList of HotQAItem, otherwise the
      // cast throws a ClassCastException.
      lst = (ArrayList<HotQAItem>) intent.getSerializableExtra("QA_LIST");
    }
    // A missing intent, missing extra or empty list all end here; the return stops the title and
    // list setup from running on an empty page.
    if (lst == null || lst.size() == 0) {
      intent = new Intent(this, FeedbackDialog.class);
      startActivity(intent);
      finish();
      return;
    }

    MainTitle title = (MainTitle) findViewById(R.id.main_title);
    title.showLeftButton();
    title.setLeftButtonIcon(R.drawable.back);
    title.setLeftButtonOnclickListener(new HotQABackListener(this));

    LinearLayout view = (LinearLayout) findViewById(R.id.hot_question_list);

    // Each item is followed by its own divider, so three items add six children and the last item
    // also gets a divider below it.
    for (HotQAItem qa : lst) {
      view.addView(createQaView(qa));
      view.addView(createDivider());
    }

    findViewById(R.id.hot_question_submit).setOnClickListener(new HotQASubmitListener(this));
  }

  private View createQaView(HotQAItem qa) {
    HotQAItemView view = new HotQAItemView(this, this);
    view.setContent(qa.question, qa.answer);

    return view;
  }

  private View createDivider() {
    ImageView divider = new ImageView(this);
    divider.setBackgroundResource(R.drawable.nav_box_line);
    // The divider spans the full list width, and its height comes from the nav_box_line
    // background.
    divider.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
      ViewGroup.LayoutParams.WRAP_CONTENT));
    return divider;
  }
}
