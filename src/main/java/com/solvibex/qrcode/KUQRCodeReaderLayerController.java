/*
 * On the UI thread, starts KUQRCodeReaderActivity from KJActivity's activity; the scan result
 * comes back through that activity's native observer.
 */
package com.solvibex.qrcode;

import android.content.Intent;

import com.solvibex.KJActivity;

import org.cocos2dx.lib.Cocos2dxActivity;

public class KUQRCodeReaderLayerController {

    static void show() {
        ((Cocos2dxActivity) Cocos2dxActivity.getContext()).runOnUiThread(new Runnable() {
            public void run() {
                Intent intent = new Intent(KJActivity.getActivity(),KUQRCodeReaderActivity.class);
                KJActivity.getActivity().startActivity(intent);
            }
        });
    }
}
