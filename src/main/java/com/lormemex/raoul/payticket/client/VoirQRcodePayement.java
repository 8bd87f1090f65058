package com.lormemex.raoul.payticket.client;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.lormemex.raoul.payticket.R;

/**
 * Shows as a QR code the payment code given as element 0 of the "code" extra.
 */
public class VoirQRcodePayement extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voir_qrcode_payement);

        String code_payement = getIntent().getStringArrayListExtra("code").get(0);
        ImageView qrcode = (ImageView) findViewById(R.id.Iv_qrcode_payement);
        try {
            qrcode.setImageBitmap(new BarcodeEncoder().encodeBitmap(code_payement, BarcodeFormat.QR_CODE, 400, 400));
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }
}
