package com.pelralia.watermachines.fragmentFactory;

import android.widget.RadioGroup;

import com.pelralia.watermachines.R;

class BoolRadioListener implements RadioGroup.OnCheckedChangeListener {
    final DoingFragment fragment;

    BoolRadioListener(DoingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        switch (radioGroup.getCheckedRadioButtonId()) {
            case R.id.rb_has_child_yes:
                fragment.haveChild = true;
                break;
            case R.id.rb_has_child_no:
                fragment.haveChild = false;
                break;
        }
    }
}
