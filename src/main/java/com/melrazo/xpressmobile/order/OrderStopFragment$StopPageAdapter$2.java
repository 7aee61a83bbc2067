package com.melrazo.xpressmobile.order;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.i18n.phonenumbers.Phonenumber;

/**
 * Shared by the call button and the phone text; the number travels in the clicked view's tag.
 */
class OrderStopFragment$StopPageAdapter$2 implements View.OnClickListener {
    final OrderStopFragment$StopPageAdapter adapter;

    OrderStopFragment$StopPageAdapter$2(OrderStopFragment$StopPageAdapter param) {
        this.adapter = param;
    }
    @Override
    public void onClick(View view) {
        // The tag is set only when the stop's number parsed, so a null tag means there is no
        // usable number.
        if (view.getTag() != null) {
            Phonenumber.PhoneNumber phoneNum = (Phonenumber.PhoneNumber)view.getTag();
            try {
                String uri = "tel:" + String.valueOf(phoneNum.getNationalNumber());
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(uri));
                adapter.fragment.startActivity(intent);
            } catch (Exception lex) {
                Log.e("StopPageAdapter", "Failed to launch dialer intent.");
            }
        } else {
            Toast.makeText(adapter.fragment.cachedView.getContext(), "The specified phone number is invalid!", Toast.LENGTH_LONG).show();
        }
    }
}
