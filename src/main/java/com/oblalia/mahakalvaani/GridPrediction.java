/*
 * Shows a numerology grid in a Fragment, built from the name, birth date, digit array, core
 * numbers and JSON text passed in its arguments, and offers navigation to a payment screen and a
 * remedies screen. onViewCreated binds the views and reduces prime_num to one digit. It then calls
 * populateGridData, which fills allNumMap, marks absent digits and turns digit presence into eight
 * percentage scores. The remedies click handler later reads allNumMap, and onResume zeroes the
 * score counters. The download card starts DownloadPDF, which calls createPdf on a worker thread
 * to write a three-page PDF; pdfFileName carries the result to sendNotification, which posts a
 * notification that opens the file.
 */
package com.oblalia.mahakalvaani;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.google.android.material.card.MaterialCardView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Expects the arguments dob_num_array, lucky_num, user_name, prime_num, dob and data;
 * onViewCreated reads them without null checks, so it needs them all to be present.
 */
public class GridPrediction extends Fragment {

    /**
     * Birth-date digits as strings, one entry per digit; populateGridData skips any entry that is
     * not one of the keys "1" to "9", such as "0".
     */
    String[] dobNumArray;
    String data;
    String user;
    String user_name;
    /**
     * Holds the raw argument until onViewCreated replaces it with its one-digit reduction, which
     * populateGridData and showPrimeNumber then use as a map key and a switch value.
     */
    String prime_num;
    /**
     * Kept exactly as passed, with no reduction, so only the strings "1" to "9" match a grid key
     * or a marker case.
     */
    String lucky_num;
    String dob;
    /**
     * Written by createPdf and read by sendNotification and DownloadPDF.onPostExecute; null means
     * no PDF has been written by the latest run.
     */
    String pdfFileName;
    TextView
            bhagyank,
            moolank,
            dobText,
            name,
            one, two, three, four, five, six, seven, eight, nine,
            num_one, num_two, num_three, num_four, num_five, num_six, num_seven, num_eight, num_nine,
            one_con, two_con, three_con, four_con, five_con, six_con, seven_con, eight_con, nine_con,
            one_driver, two_driver, three_driver, four_driver, five_driver, six_driver, seven_driver, eight_driver, nine_driver,
            tPP, pPP, sPP, mPP, aPP, wPP, sl1P, sl2P;
    HtmlTextView
            num1_sol,
            num2_sol,
            num3_sol,
            num4_sol,
            num5_sol,
            num6_sol,
            num7_sol,
            num8_sol,
            num9_sol;

    /**
     * Maps each digit key to that digit repeated once per occurrence, e.g. "9" to "99"; an empty
     * string marks a missing digit. The remedies handler loops from 1 to size(), so it expects
     * exactly these nine keys.
     */
    HashMap<String, String> allNumMap = new HashMap<String, String>() {{
        put("1", "");
        put("2", "");
        put("3", "");
        put("4", "");
        put("5", "");
        put("6", "");
        put("7", "");
        put("8", "");
        put("9", "");
    }};
    ImageView ivEditIcon;
    MaterialCardView mlLoShuGrid;
    CardView downloadPdfReport,cvLoShuGridDetail;
    String message = "", personality, suggestion, health, lucky_number, favorable_time, favorable_day, profession, dosh;

    TextView gridPrediction, additionalMoolankInfo, userName;

    TextView
            txt_personality,
            txt_suggestion,
            txt_health,
            txt_profession,
            txt_lucky_number,
            txt_favorable_time,
            txt_favorable_day,
            txt_favorable_date,
            txt_dosh,paymentBtn,paymentBtn1;

    /**
     * Each counter gets one point per present digit from a fixed group of three (memoryP: 2, 4, 9;
     * spiritualP: 3, 5, 7; practicalP: 1, 6, 8; tP: 3, 4, 8; wpP: 1, 5, 9; aP: 2, 6, 7; ssl1: 4, 5,
     * 6; ssl2: 2, 5, 8), so each ranges from 0 to 3.
     */
    int memoryP = 0;
    int spiritualP = 0;
    int practicalP = 0;
    int tP = 0;
    int wpP = 0;
    int aP = 0;
    int ssl1 = 0;
    int ssl2 = 0;
    /**
     * PdfDocument page size, in the document's point units; every page method sizes and places its
     * drawing against these two values.
     */
    int pageWidth = 1200;
    int pageHeight = 2010;
    /**
     * Shared scratch bitmaps that each page method overwrites with its own image.
     */
    Bitmap bitmap, scaledBitmap;


    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public GridPrediction() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the layout root does not take layout parameters from
        // the container.
        View view = inflater.inflate(R.layout.activity_grid_prediction, null, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        name = view.findViewById(R.id.name);
        dobText = view.findViewById(R.id.dob);
        moolank = view.findViewById(R.id.moolank);
        bhagyank = view.findViewById(R.id.bhagyank);
        ivEditIcon = view.findViewById(R.id.iv_edit_button);
        mlLoShuGrid = view.findViewById(R.id.materialLayoutLoShuGrid);
        downloadPdfReport = view.findViewById(R.id.download_pdf_report);
        cvLoShuGridDetail = view.findViewById(R.id.cvLoShuGridDetail);

        Animation animFadeIn = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in);
        // The fade-in is attached rather than started, so it runs when the grid card is first
        // drawn.
        mlLoShuGrid.setAnimation(animFadeIn);

        paymentBtn=view.findViewById(R.id.payment);
        paymentBtn1=view.findViewById(R.id.payment_link_1);

        paymentBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This is the fragment's own arguments Bundle, so Name and Dob are added to it
                // before it goes to the payment destination; user and dob are set before any click
                // can arrive.
                Bundle args = getArguments();
                args.putString("Name", user);
                args.putString("Dob", dob);
                ((Dashboard) getActivity()).navController.navigate(R.id.action_grid_prediction_to_paymentScreen, args);
            }
        });

        paymentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle args = getArguments();
                args.putString("Name", user);
                args.putString("Dob", dob);
                ((Dashboard) getActivity()).navController.navigate(R.id.action_grid_prediction_to_paymentScreen, args);
            }
        });


        ivEditIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The edit icon returns to the previous screen, where the entered details came
                // from.
                getActivity().onBackPressed();
            }
        });

        one_driver = view.findViewById(R.id.one_driver);
        two_driver = view.findViewById(R.id.two_driver);
        three_driver = view.findViewById(R.id.three_driver);
        four_driver = view.findViewById(R.id.four_driver);
        five_driver = view.findViewById(R.id.five_driver);
        six_driver = view.findViewById(R.id.six_driver);
        seven_driver = view.findViewById(R.id.seven_driver);
        eight_driver = view.findViewById(R.id.eight_driver);
        nine_driver = view.findViewById(R.id.nine_driver);

        one_con = view.findViewById(R.id.one_con);
        two_con = view.findViewById(R.id.two_con);
        three_con = view.findViewById(R.id.three_con);
        four_con = view.findViewById(R.id.four_con);
        five_con = view.findViewById(R.id.five_con);
        six_con = view.findViewById(R.id.six_con);
        seven_con = view.findViewById(R.id.seven_con);
        eight_con = view.findViewById(R.id.eight_con);
        nine_con = view.findViewById(R.id.nine_con);


        one = view.findViewById(R.id.one);
        two = view.findViewById(R.id.two);
        three = view.findViewById(R.id.three);
        four = view.findViewById(R.id.four);
        five = view.findViewById(R.id.five);
        six = view.findViewById(R.id.six);
        seven = view.findViewById(R.id.seven);
        eight = view.findViewById(R.id.eight);
        nine = view.findViewById(R.id.nine);


        num_one = view.findViewById(R.id.num1);
        num_two = view.findViewById(R.id.num2);
        num_three = view.findViewById(R.id.num3);
        num_four = view.findViewById(R.id.num4);
        num_five = view.findViewById(R.id.num5);
        num_six = view.findViewById(R.id.num6);
        num_seven = view.findViewById(R.id.num7);
        num_eight = view.findViewById(R.id.num8);
        num_nine = view.findViewById(R.id.num9);

        num1_sol = view.findViewById(R.id.num1_sol);
        num2_sol = view.findViewById(R.id.num2_sol);
        num3_sol = view.findViewById(R.id.num3_sol);
        num4_sol = view.findViewById(R.id.num4_sol);
        num5_sol = view.findViewById(R.id.num5_sol);
        num6_sol = view.findViewById(R.id.num6_sol);
        num7_sol = view.findViewById(R.id.num7_sol);
        num8_sol = view.findViewById(R.id.num8_sol);
        num9_sol = view.findViewById(R.id.num9_sol);

        num1_sol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        num2_sol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        num3_sol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        num4_sol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        num5_sol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        num6_sol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        num7_sol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        num8_sol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        num9_sol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        HtmlTextView num_sol = view.findViewById(R.id.num_sol); //View For Upaay
        num_sol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collects the digits whose map entry is empty, counting the reduced prime and
                // lucky digits as present. For example, digits 2,3,0,1,9,9,0 with prime 5 and
                // lucky 3 leave 4, 6, 7 and 8 to pass on as missingNumber.
                ArrayList<String> missingNumber = new ArrayList<>();
                for (int ind = 1; ind <= allNumMap.size(); ind++) {
                    if (allNumMap.get("" + ind).length() <= 0) {
                        missingNumber.add("" + ind);
                    }
                }

                Bundle args = new Bundle();
                args.putStringArrayList("missingNumber", missingNumber);
                ((Dashboard) getActivity()).navController.navigate(R.id.upaay, args);
            }
        });

        mPP = view.findViewById(R.id.mPP);
        sPP = view.findViewById(R.id.sPP);
        pPP = view.findViewById(R.id.pPP);
        tPP = view.findViewById(R.id.tPP);
        wPP = view.findViewById(R.id.wPP);
        aPP = view.findViewById(R.id.aPP);
        sl1P = view.findViewById(R.id.sl1P);
        sl2P = view.findViewById(R.id.sl2P);

        // The fields read here must be set before populateGridData runs, because it reads
        // dobNumArray, prime_num and lucky_num.
        Bundle args = getArguments();
        dobNumArray = args.getStringArray("dob_num_array");
        lucky_num = args.getString("lucky_num");
        user_name = args.getString("user_name");
        prime_num = args.getString("prime_num");
        dob = args.getString("dob");

        name.setText(user_name);
        dobText.setText(dob);
        // reduce the number to a single digit by summing its digits
        int primeAdd = Integer.parseInt(args.getString("prime_num"));
        int temp;
        // Each pass replaces n with n / 10 + n % 10 until one digit is left, e.g. 29 gives 2 + 9 =
        // 11, then 1 + 1 = 2. A value from 0 to 9 stops at the first check.
        while (true) {
            temp = primeAdd % 10;
            if (temp == primeAdd) {
                break;
            }
            primeAdd = primeAdd / 10;
            primeAdd = primeAdd + temp;
        }

        // The reduced digit must be stored before populateGridData(true), which uses it as a grid
        // key and for the driver marker.
        prime_num = primeAdd + "";
        moolank.setText(prime_num + "");
        bhagyank.setText(lucky_num);
        // true adds the prime and lucky digits to the presence map and shows their markers.
        populateGridData(true);

        additionalMoolankInfo = view.findViewById(R.id.additionalMulankInfo);
        // The lookup key joins the two displayed digits, e.g. moolank 2 and bhagyank 5 give "25".
        additionalMoolankInfo.setText(
                AppManager.combinationMap.get(moolank.getText().toString().trim() + bhagyank.getText().toString().trim()) + ""
        );

        final Bundle bndl = getArguments();

        // Adds one to the stored counter "num" each time this view is created.
        int num = AppManager.getPref("num");
        AppManager.putPref("num", ++num);
        Log.e("pref", "after add:" + AppManager.getPref("num"));

        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // getView() is non-null here because onCreateView has already returned the view.
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        try {
            // A missing key throws at that read, so the fields after it keep their earlier values,
            // which are null on first creation, and those sections show that.
            JSONObject obj = new JSONObject(bndl.getString("data"));
            personality = obj.getString("personality");
            suggestion = obj.getString("suggestion");
            health = obj.getString("health");
            lucky_number = obj.getString("lucky_number");
            favorable_time = obj.getString("favorable_time");
            favorable_day = obj.getString("favorable_day");
            profession = obj.getString("profession");
            dosh = obj.getString("dosh");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        userName = view.findViewById(R.id.name);
        user = bndl.getString("user_name");
        // Needs a non-empty user_name and upper-cases only its first letter, e.g. "abc" becomes
        // "Abc".
        userName.setText(user.substring(0, 1).toUpperCase() + user.substring(1));
        bhagyank.setText(bndl.getString("lucky_num"));
        // Same digit-sum reduction applied to the same argument, so moolank gets the digit
        // computed earlier.
        int primeNum = Integer.parseInt(bndl.getString("prime_num"));
        int temp1;
        while (true) {
            temp1 = primeNum % 10;
            if (temp1 == primeNum) {
                break;
            }
            primeNum = primeNum / 10;
            primeNum = primeNum + temp1;
        }
        moolank.setText(primeNum + "");

        gridPrediction = view.findViewById(R.id.gridPridiction);
        gridPrediction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle args = new Bundle();
                args.putString("lucky_num", bndl.getString("lucky_num") + "");
                args.putString("user_name", bndl.getString("user_name") + "");
                args.putString("prime_num", bndl.getString("prime_num") + "");
                args.putString("dob", bndl.getString("dob") + "");
                args.putStringArray("dob_num_array", bndl.getStringArray("dob_num_array"));
            }
        });

        txt_personality = view.findViewById(R.id.personality);
        txt_suggestion = view.findViewById(R.id.suggestion);
        txt_health = view.findViewById(R.id.health);
        txt_profession = view.findViewById(R.id.profession);
        txt_lucky_number = view.findViewById(R.id.luckNum);
        txt_favorable_time = view.findViewById(R.id.fav_time);
        txt_favorable_day = view.findViewById(R.id.fav_day);
        txt_favorable_date = view.findViewById(R.id.fav_date);
        txt_dosh = view.findViewById(R.id.dosh);

        txt_personality.setText(personality);
        txt_suggestion.setText(suggestion);
        txt_profession.setText(profession);
        txt_health.setText(health);
        txt_lucky_number.setText(bndl.getString("lucky_num"));
        txt_favorable_time.setText(favorable_time);
        txt_favorable_day.setText(favorable_day);
        txt_dosh.setText(dosh);

        downloadPdfReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An AsyncTask can run only once, so each click builds a new task.
                new DownloadPDF(getActivity()).execute();
            }
        });

    }

    /**
     * Opens the PDF written by createPdf. pdfFileName is set there, so this relies on createPdf
     * having written it.
     */
    public void sendNotification() {
        // This is the channel id that will make sure this notification is unique.
        String channelId = "mahakal";

        // You only need to create the channel on API 26+ devices
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does not create another one, so calling
            // this on every download keeps a single channel.
            String channelName = "mahakal";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, importance);
            NotificationManager notificationManager = getActivity().getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // The path must match the directory and name that createPdf writes to.
        File pdfFile = new File(Environment.getExternalStorageDirectory() + File.separator + "MyPdf" + File.separator + pdfFileName);
        Uri path = Uri.fromFile(pdfFile);
        Uri pdfUri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            pdfUri = FileProvider.getUriForFile(getContext(),
                    "com.mahakaalvaani.fileprovider", pdfFile);
        } else {
            pdfUri = path;
        }
        Intent pdfOpenIntent = new Intent(Intent.ACTION_VIEW);
        pdfOpenIntent.setDataAndType(pdfUri, "application/pdf");
        // Lets the app that handles the view intent read the content Uri.
        pdfOpenIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        PendingIntent pendingIntent = PendingIntent.getActivity(getActivity(), 0, pdfOpenIntent, 0);

        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(getActivity(), channelId)
                        .setSmallIcon(R.drawable.ic_launcher)
                        .setContentIntent(pendingIntent)
                        .setAutoCancel(true)
                        .setContentTitle(name.getText() + ".pdf")
                        .setContentText("");

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(getActivity());
        // Always posts with id 0, so a new report replaces the previous notification.
        notificationManager.notify(0,
                builder.build());

    }

    /**
     * Builds pages 1 to 3 in order and writes them to MyPdf/<user><dob without slashes>.pdf on
     * external storage, e.g. user "x" and dob "1/2/3" give "x123.pdf". Exceptions outside the
     * write are only printed. Any failure leaves pdfFileName null.
     */
    public void createPdf() {
        try {
            String date = dob.replace("/", "");

            pdfFileName = user + date + ".pdf";

            PdfDocument myPdfDocument = new PdfDocument();

            Paint myPaint = new Paint();
            Paint myPaint2 = new Paint();
            // myPaint2 is shared by all three pages: centered alignment, so each x passed to
            // drawText is the text's center.
            myPaint2.setTextAlign(Paint.Align.CENTER);
            myPaint2.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
            myPaint2.setTextSize(70);

            // The order matters: page1 changes myPaint2 to size 35 in accent black, so page2 draws
            // its text with those settings, not at 70. A page must also be finished before the
            // next one starts.
            page1(myPdfDocument, myPaint, myPaint2);

            page2(myPdfDocument, myPaint, myPaint2);

            page3(myPdfDocument, myPaint, myPaint2);


            //after creating all the pages, write the document to a file
            String directPath = Environment.getExternalStorageDirectory() + File.separator + "MyPdf" + File.separator;
            File file = new File(directPath);
            // mkdirs returns false when the directory already exists; the result is ignored.
            file.mkdirs(); //if the directory is not created then we create a new directory

            // java.io.File resolves a child with a leading slash against the parent, so this gives
            // directPath plus pdfFileName.
            File myfile = new File(directPath, "/" + pdfFileName);

            //then we create the file
            myfile.createNewFile();

            FileOutputStream fileOutputStream = null;
            try {
                fileOutputStream = new FileOutputStream(myfile);
                //this will write the document to the fileOutputStream
                myPdfDocument.writeTo(fileOutputStream);
                // createPdf runs on DownloadPDF's worker thread, and a toast needs the main thread.
                getActivity().runOnUiThread(() -> Toast.makeText(getActivity(), "Pdf Generated", Toast.LENGTH_SHORT).show());

            } catch (IOException e) {
                //if anything goes wrong it will come here
                e.printStackTrace();
                getActivity().runOnUiThread(() -> Toast.makeText(getActivity(), "Failed", Toast.LENGTH_SHORT).show());
                pdfFileName = null;
            } finally {
                if (fileOutputStream != null) {
                    // An IOException from close reaches the outer catch, which also clears
                    // pdfFileName.
                    fileOutputStream.close();
                }
            }


            // we need to close the pdfdocument
            myPdfDocument.close();

        } catch (Exception ex) {
            ex.printStackTrace();
            pdfFileName = null;
        }

    }

    /**
     * Draws the back image as a 1180 by 200 strip in the top-left corner of page 3.
     */
    private void page3(PdfDocument myPdfDocument, Paint myPaint, Paint myPaint2) {

        PdfDocument.PageInfo myPageInfo3 = new PdfDocument.PageInfo.Builder(pageWidth, pageHeight, 3).create();
        // now we need to start the page
        PdfDocument.Page myPage3 = myPdfDocument.startPage(myPageInfo3);
        Canvas canvas3 = myPage3.getCanvas();

        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.back);
        scaledBitmap = Bitmap.createScaledBitmap(bitmap, pageWidth - 20, 200, false);
        canvas3.drawBitmap(scaledBitmap, 0, 0, myPaint);

        myPdfDocument.finishPage(myPage3);
    }

    private void page2(PdfDocument myPdfDocument, Paint myPaint, Paint myPaint2) {
        PdfDocument.PageInfo myPageInfo2 = new PdfDocument.PageInfo.Builder(pageWidth, pageHeight, 2).create();
        // now we need to start the page
        PdfDocument.Page myPage2 = myPdfDocument.startPage(myPageInfo2);
        Canvas canvas = myPage2.getCanvas();

        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ganesh_icon);
        scaledBitmap = Bitmap.createScaledBitmap(bitmap, 300, 300, false);
        // x = 600 - 150 = 450 centers the 300-wide image on the 1200-wide page.
        canvas.drawBitmap(scaledBitmap, (pageWidth / 2) - 150, 20, myPaint);

        // With centered alignment, x = 600 is the middle of the page.
        canvas.drawText("Name-" + user, pageWidth / 2, 350, myPaint2);
        canvas.drawText(dob, pageWidth / 2, 410, myPaint2);
        // A 5-wide black outline from (50,305) to (1150,425), enclosing the name and date
        // baselines at 350 and 410.
        drawRectangleBox(canvas, 5, Color.BLACK, 50, 305, pageWidth - 50, 425);

        myPdfDocument.finishPage(myPage2);
    }

    private void page1(PdfDocument mypdfDocument, Paint myPaint, Paint myPaint2) {
        PdfDocument.PageInfo mypageInfo = new PdfDocument.PageInfo.Builder(pageWidth, pageHeight, 1).create();
        // now we need to start the page
        PdfDocument.Page myPage = mypdfDocument.startPage(mypageInfo);

        // now that is started we can show text and draw on the page

        Canvas canvas = myPage.getCanvas();
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.page_one);
        // Stretches the cover image to the full page size before the text is drawn over it.
        scaledBitmap = Bitmap.createScaledBitmap(bitmap, pageWidth, pageHeight, false);
        canvas.drawBitmap(scaledBitmap, 0, 0, myPaint);

        myPaint2.setColor(getResources().getColor(R.color.accent_black));
        myPaint2.setTextSize(60);
        // These x values are text centers, because createPdf set myPaint2 to centered alignment.
        canvas.drawText("अंक ज्योतिष पत्रिका ", 940, 1315, myPaint2);
        myPaint2.setTextSize(35);
        canvas.drawText("www.numerology.example", 925, 1360, myPaint2);
        canvas.drawText("Name-" + user, 970, 1450, myPaint2);
        canvas.drawText(dob, 970, 1490, myPaint2);

        mypdfDocument.finishPage(myPage);
    }

    /**
     * Strokes one gray hairline at height endy, from x = endx to x = startx.
     */
    private void drawLine(Canvas canvas, int startx,
                          int starty, int endx, int endy) {
        Paint paint = new Paint();
        Path path = new Path();
        path.lineTo(startx, starty);
        paint.setColor(Color.GRAY);
        paint.setStyle(Paint.Style.STROKE);
        path.moveTo(10, 25);
        canvas.drawLine(endx, endy, startx, endy, paint);
    }

    /**
     * Draws only the outline; width is the stroke width, e.g. 5 on page 2.
     */
    private void drawRectangleBox(Canvas canvas, int width, int color, int startx, int starty, int endx, int endy) {
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setStrokeWidth(width);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(startx, starty, endx, endy, paint);
    }

    /**
     * Copies the view's drawing cache into a new bitmap, so the copy survives destroyDrawingCache;
     * returns null when no cache could be built.
     */
    public Bitmap takeScreenShot(View u) {
        u.setDrawingCacheEnabled(true);
        u.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        u.buildDrawingCache();
        if (u.getDrawingCache() == null) return null;
        Bitmap b = Bitmap.createBitmap(u.getDrawingCache());
        u.setDrawingCacheEnabled(false);
        u.destroyDrawingCache();
        return b;
    }

    /**
     * Rebuilds the digit map from dobNumArray, shows it in the nine cells and flags absent digits.
     * It then adds one point to each score group of every present digit. Counters are not cleared
     * here, so each call adds to their current totals.
     */
    public void populateGridData(boolean isDob) {

        // Clears every entry first, so a repeated call does not append to the last result.
        for (int i = 1; i < 10; i++) {
            allNumMap.put("" + i, "");
        }

        for (String dobNum : dobNumArray) {
            if (allNumMap.containsKey(dobNum)) {
                allNumMap.put(dobNum, allNumMap.get(dobNum) + dobNum);
            }
        }
        // The cells are filled before the prime and lucky digits are added, so they show
        // birth-date digits only.
        one.setText(allNumMap.get("1") + "");
        two.setText(allNumMap.get("2") + "");
        three.setText(allNumMap.get("3") + "");
        four.setText(allNumMap.get("4") + "");
        five.setText(allNumMap.get("5") + "");
        six.setText(allNumMap.get("6") + "");
        seven.setText(allNumMap.get("7") + "");
        eight.setText(allNumMap.get("8") + "");
        nine.setText(allNumMap.get("9") + "");

        if (isDob) {
            // Appends the digit to its own entry, e.g. prime 5 with no 5 in the date turns "" into
            // "5" and counts 5 as present.
            allNumMap.put("" + prime_num, allNumMap.get("" + prime_num) + prime_num);
            allNumMap.put("" + lucky_num, allNumMap.get("" + lucky_num) + lucky_num);
            showPrimeNumber();
            showLuckyNumber();
        }

        // A digit's label is shown in red only when that digit is absent; when present it is
        // hidden, so the primary color is not seen.
        num_one.setTextColor(getResources().getColor(allNumMap.get("1").length() > 0 ? R.color.colorPrimary : R.color.md_red_500));
        num_one.setVisibility(allNumMap.get("1").length() > 0 ? View.GONE : View.VISIBLE);

        num_two.setTextColor(getResources().getColor(allNumMap.get("2").length() > 0 ? R.color.colorPrimary : R.color.md_red_500));
        num_two.setVisibility(allNumMap.get("2").length() > 0 ? View.GONE : View.VISIBLE);

        num_three.setTextColor(getResources().getColor(allNumMap.get("3").length() > 0 ? R.color.colorPrimary : R.color.md_red_500));
        num_three.setVisibility(allNumMap.get("3").length() > 0 ? View.GONE : View.VISIBLE);

        num_four.setTextColor(getResources().getColor(allNumMap.get("4").length() > 0 ? R.color.colorPrimary : R.color.md_red_500));
        num_four.setVisibility(allNumMap.get("4").length() > 0 ? View.GONE : View.VISIBLE);

        num_five.setTextColor(getResources().getColor(allNumMap.get("5").length() > 0 ? R.color.colorPrimary : R.color.md_red_500));
        num_five.setVisibility(allNumMap.get("5").length() > 0 ? View.GONE : View.VISIBLE);

        num_six.setTextColor(getResources().getColor(allNumMap.get("6").length() > 0 ? R.color.colorPrimary : R.color.md_red_500));
        num_six.setVisibility(allNumMap.get("6").length() > 0 ? View.GONE : View.VISIBLE);

        num_seven.setTextColor(getResources().getColor(allNumMap.get("7").length() > 0 ? R.color.colorPrimary : R.color.md_red_500));
        num_seven.setVisibility(allNumMap.get("7").length() > 0 ? View.GONE : View.VISIBLE);

        num_eight.setTextColor(getResources().getColor(allNumMap.get("8").length() > 0 ? R.color.colorPrimary : R.color.md_red_500));
        num_eight.setVisibility(allNumMap.get("8").length() > 0 ? View.GONE : View.VISIBLE);

        num_nine.setTextColor(getResources().getColor(allNumMap.get("9").length() > 0 ? R.color.colorPrimary : R.color.md_red_500));
        num_nine.setVisibility(allNumMap.get("9").length() > 0 ? View.GONE : View.VISIBLE);

        // Only digits that end up present, the prime and lucky digits included when isDob is true,
        // hide their remedy view and add score points.
        for (int mInd = 1; mInd < 10; mInd++) {
            if (allNumMap.get("" + mInd).length() > 0) {
                // Finds the view by its resource name, e.g. "num3_sol" for 3.
                int identifier = getResources().getIdentifier("num" + mInd + "_sol", "id", getActivity().getPackageName());
                View view = getView().findViewById(identifier);
                // INVISIBLE keeps the remedy view's space in the layout, unlike GONE.
                view.setVisibility(View.INVISIBLE);
                switch (mInd) {
                    case 1: {
                        practicalP += 1;
                        wpP += 1;
                        break;
                    }
                    case 2: {
                        memoryP += 1;
                        aP += 1;
                        ssl2 += 1;
                        break;
                    }
                    case 3: {
                        spiritualP += 1;
                        tP += 1;
                        break;
                    }
                    case 4: {
                        tP += 1;
                        memoryP += 1;
                        ssl1 += 1;
                        break;
                    }
                    case 5: {
                        spiritualP += 1;
                        wpP += 1;
                        ssl1 += 1;
                        ssl2 += 1;
                        break;
                    }
                    case 6: {
                        practicalP += 1;
                        aP += 1;
                        ssl1 += 1;
                        break;
                    }
                    case 7: {
                        spiritualP += 1;
                        aP += 1;
                        break;
                    }
                    case 8: {
                        practicalP += 1;
                        tP += 1;
                        ssl2 += 1;
                        break;
                    }
                    case 9: {
                        memoryP += 1;
                        wpP += 1;
                        break;
                    }
                }
            }
        }
        // Each group has three digits, so 33.33 times the count rounds to 0, 33, 67 or 100; for
        // two digits, 66.66 rounds to 67.
        mPP.setText((int) Math.round(33.33 * memoryP) + "%");
        sPP.setText((int) Math.round(33.33 * spiritualP) + "%");
        pPP.setText((int) Math.round(33.33 * practicalP) + "%");
        tPP.setText((int) Math.round(33.33 * tP) + "%");
        wPP.setText((int) Math.round(33.33 * wpP) + "%");
        aPP.setText((int) Math.round(33.33 * aP) + "%");
        sl1P.setText((int) Math.round(33.33 * ssl1) + "%");
        sl2P.setText((int) Math.round(33.33 * ssl2) + "%");
    }

    /**
     * Makes visible the driver marker on the cell of the reduced prime digit; no case matches
     * outside 1 to 9, and it never hides a marker.
     */
    public void showPrimeNumber() {
        switch (Integer.parseInt(prime_num)) {
            case 1: {
                one_driver.setVisibility(View.VISIBLE);
                break;
            }
            case 2: {
                two_driver.setVisibility(View.VISIBLE);
                break;
            }
            case 3: {
                three_driver.setVisibility(View.VISIBLE);
                break;
            }
            case 4: {
                four_driver.setVisibility(View.VISIBLE);
                break;
            }
            case 5: {
                five_driver.setVisibility(View.VISIBLE);
                break;
            }
            case 6: {
                six_driver.setVisibility(View.VISIBLE);
                break;
            }
            case 7: {
                seven_driver.setVisibility(View.VISIBLE);
                break;
            }
            case 8: {
                eight_driver.setVisibility(View.VISIBLE);
                break;
            }
            case 9: {
                nine_driver.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    /**
     * Makes visible the marker on the cell of the unreduced lucky digit; only the strings "1" to
     * "9" show one.
     */
    public void showLuckyNumber() {
        switch (Integer.parseInt(lucky_num)) {
            case 1: {
                one_con.setVisibility(View.VISIBLE);
                break;
            }
            case 2: {
                two_con.setVisibility(View.VISIBLE);
                break;
            }
            case 3: {
                three_con.setVisibility(View.VISIBLE);
                break;
            }
            case 4: {
                four_con.setVisibility(View.VISIBLE);
                break;
            }
            case 5: {
                five_con.setVisibility(View.VISIBLE);
                break;
            }
            case 6: {
                six_con.setVisibility(View.VISIBLE);
                break;
            }
            case 7: {
                seven_con.setVisibility(View.VISIBLE);
                break;
            }
            case 8: {
                eight_con.setVisibility(View.VISIBLE);
                break;
            }
            case 9: {
                nine_con.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume follows onViewCreated, so the scores already shown stay as they are; zeroing
        // here makes the next populateGridData pass, e.g. after the view is rebuilt, start from 0.
        memoryP = 0;
        spiritualP = 0;
        practicalP = 0;
        tP = 0;
        wpP = 0;
        aP = 0;
        ssl1 = 0;
        ssl2 = 0;
    }

    /**
     * onPreExecute and onPostExecute run on the main thread, with doInBackground between them on a
     * worker thread; AsyncTask makes the worker's write to pdfFileName visible in onPostExecute.
     */
    private class DownloadPDF extends AsyncTask<Void, Void, Void> {

        private ProgressDialog dialog;

        public DownloadPDF(Activity activity) {

            // The dialog is built with the activity passed in, at the time of the click.
            dialog = new ProgressDialog(activity);
        }

        @Override
        protected void onPreExecute() {
            dialog.setMessage("कृपया  प्रतीक्षा करें ");
            // Non-cancelable, so the dialog stays until onPostExecute dismisses it.
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            //here we check if the permission is given or not
            //for this, we use contextcompat to check permission and if it is -1, so that means that permission is not granted yet
            //so we had to get permission from the user here

            // createPdf sets it again, and keeps it only once the PDF is written.
            pdfFileName = null;
            // When permission is missing, no PDF is written and pdfFileName stays null, so the
            // user must tap again after granting it.
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                createPdf();
            } else {

                // if the app doesnot have permission then the user will be prompted to grant permissions
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // A non-null name means createPdf wrote the file during this run.
            if (pdfFileName != null) {
                sendNotification();
            }

            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }
}
