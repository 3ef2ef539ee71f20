/*
 * Stand-in for the camera scanner: instead of the camera, it decodes the image file named by the
 * system property b2c.camera with zxing and opens HomeSearchActivity with the text as "result".
 */
package com.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.client.j2se.BufferedImageLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.norteren.b2c.tbhome.HomeSearchActivity;

import java.io.File;

import javax.imageio.ImageIO;

public class CaptureActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new BufferedImageLuminanceSource(
					ImageIO.read(new File(System.getProperty("b2c.camera", ""))))));
			Intent intent = new Intent(this, HomeSearchActivity.class);
			intent.putExtra("result", new MultiFormatReader().decode(bitmap).getText());
			startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(this, "未识别到条码", Toast.LENGTH_SHORT).show();
		}
		finish();
	}
}
