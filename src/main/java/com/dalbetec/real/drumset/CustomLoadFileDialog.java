/*
 * Builds a dialog that fills a playback list held in static fields of MainActivity, either from
 * nine hard-coded beats or from files in a "Drum Beat" folder on external storage. The constructor
 * lays out one button per beat and one per regular file. Each button's click handler clears
 * MainActivity.playArraySize, writes Nota entries into MainActivity.playArray from index 0 upward,
 * then dismisses the dialog. Built-in beats are parsed by convertStringToList, which translates
 * beat codes into other indices; files are read with a Scanner and their indices are stored
 * unchanged.
 */
package com.dalbetec.real.drumset;

import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.NoSuchElementException;
import java.util.Scanner;

public class CustomLoadFileDialog extends Dialog {

    /**
     * Kept for creating buttons and showing the toast from click handlers, which run after the
     * constructor returns.
     */
    private Context ctx;
    /**
     * Container from the custom_dialog layout; the built-in beat buttons are added to it first, so
     * they sit above the file buttons.
     */
    private LinearLayout llFile;

    public CustomLoadFileDialog(Context context) {
        super(context);
        ctx = context;
        setContentView(R.layout.custom_dialog);
        setTitle("Choose record");

        llFile = (LinearLayout) findViewById(R.id.llFile);
        addSpecialBeats();

        File folder = getFolder();
        // listFiles returns null when the path is not a readable directory; then only the built-in
        // beats are offered.
        File[] files = folder != null ? folder.listFiles() : null;
        if(files == null)
            return;

        for(final File f : files) {
            // Subdirectories get no button.
            if(f.isFile()) {
                Button btn = new Button(context);
                btn.setText(f.getName());
                llFile.addView(btn);

                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Scanner s = null;
                        try {
                            // Cleared first, so a load that fails leaves an empty list rather than
                            // the previous recording.
                            MainActivity.playArraySize = 0;
                            s = new Scanner(f);
                            long moment = 0;
                            int index = 0;

                            // The file is read as whitespace-separated number pairs, a long moment
                            // then an int index, for example "0 3 250 7 -1"; a -1 in either
                            // position ends the list.
                            while(true) {
                                moment = s.nextLong();
                                if(moment == -1)
                                    break;
                                index = s.nextInt();
                                if(index == -1)
                                    break;
                                // Indices from a file are stored as read, without the code
                                // translation applied to built-in beats.
                                MainActivity.playArray[MainActivity.playArraySize] = new Nota(moment, index);
                                MainActivity.playArraySize++;
                            }
                            // Reached only after parsing stops at a -1. If the file cannot be
                            // opened, or holds other text or no -1, the list stays empty and the
                            // dialog stays open.
                            dismiss();
                            Toast.makeText(ctx, "Recording loaded. Press the green arrow to play it.", Toast.LENGTH_SHORT).show();
                        }catch(IOException e) {
                            e.printStackTrace();
                        }catch(NoSuchElementException e) {
                            // Also catches InputMismatchException, a subclass thrown when a token
                            // is not a number, so a malformed or unterminated file empties the
                            // list instead of keeping a partial one.
                            MainActivity.playArraySize = 0;
                            e.printStackTrace();
                        }finally {
                            if(s != null)
                                s.close();
                        }
                    }
                });
            }
        }
    }

    /**
     * Adds nine buttons, each of which replaces the play list with a fixed beat string and closes
     * the dialog. Every string ends with an entry whose code is 0, which convertStringToList turns
     * into index -1 at the beat's total length.
     */
    private void addSpecialBeats() {
        Button btn1 = new Button(ctx);
        btn1.setText("Beat 1");
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                convertStringToList("0;1 250;12 500;2 750;12 1000;1 1250;12 1500;2 1750;12 2000;1 2250;12 2500;2 2750;12 3000;1 3250;12 3500;2 3750;12 4000;0");
                dismiss();
            }
        });
        llFile.addView(btn1);

        Button btn2 = new Button(ctx);
        btn2.setText("Beat 2");
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                convertStringToList("0;1 250;12 500;2 750;12 1000;1 1250;12 1500;2 1750;12 2000;1 2250;12 2500;2 2750;12 3000;1 3250;12 3500;2 3750;8 4000;1 4250;10 4500;2 4750;10 5000;1 5250;10 5500;2 5750;10 6000;1 6250;10 6500;2 6750;10 7000;1 7250;10 7500;2 7750;8 8000;0");
                dismiss();
            }
        });
        llFile.addView(btn2);

        Button btn3 = new Button(ctx);
        btn3.setText("Beat 3");
        btn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: this string yields five entries, with moments 0, 0, 500, 500 and 1000
                // and codes 1, 11, 2, 11 and 0, which the switch turns into indices 10, 8, 9, 8
                // and -1.
                convertStringToList("0;1 0;11 500;2 500;11 1000;0");
                dismiss();
            }
        });
        llFile.addView(btn3);

        Button btn4 = new Button(ctx);
        btn4.setText("Beat 4");
        btn4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                convertStringToList("0;8 0;1 300;12 600;2 600;12 900;12 1200;12 1200;1 1500;12 1500;1 1800;12 1800;2 2100;12 2400;1 2400;12 2700;12 3000;2 3000;12 3300;12 3600;12 3600;1 3900;1 3900;12 4200;12 4200;2 4500;12 4800;0");
                dismiss();
            }
        });
        llFile.addView(btn4);

        Button btn5 = new Button(ctx);
        btn5.setText("Beat 5");
        btn5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                convertStringToList("0;8 0;1 600;10 600;2 1200;1 1200;10 1500;1 1800;10 1800;2 2400;1 2400;10 3000;10 3000;2 3600;10 3600;1 3900;1 4200;10 4200;2 4800;0");
                dismiss();
            }
        });
        llFile.addView(btn5);

        Button btn6 = new Button(ctx);
        btn6.setText("Beat 6");
        btn6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                convertStringToList("0;1 0;12 300;11 600;2 600;12 900;12 1050;1 1200;12 1350;1 1500;12 1800;12 1800;2 2100;12 2400;1 2400;12 2700;12 3000;12 3000;2 3300;12 3450;1 3600;12 3750;1 3900;12 4200;2 4200;12 4500;12 4800;0");
                dismiss();
            }
        });
        llFile.addView(btn6);

        Button btn7 = new Button(ctx);
        btn7.setText("Beat 7");
        btn7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                convertStringToList("0;8 0;1 300;11 600;2 600;12 900;12 1200;1 1200;12 1500;1 1500;12 1800;12 1800;2 2100;12 2400;12 2400;1 2700;12 3000;2 3000;12 3300;12 3600;12 3600;1 3900;1 3900;12 4200;2 4200;12 4500;5 4800;0");
                dismiss();
            }
        });
        llFile.addView(btn7);

        Button btn8 = new Button(ctx);
        btn8.setText("Beat 8");
        btn8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                convertStringToList("0;1 0;8 500;2 500;11 1000;11 1000;1 1500;2 1500;11 2000;11 2000;1 2500;2 2500;11 3000;11 3000;1 3250;2 3375;2 3500;2 3625;2 3750;5 3875;5 4000;0");
                dismiss();
            }
        });
        llFile.addView(btn8);

        Button btn9 = new Button(ctx);
        btn9.setText("Beat 9");
        btn9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                convertStringToList("0;1 0;8 400;10 800;2 800;10 1200;10 1600;10 1600;1 2000;1 2000;10 2400;2 2400;10 2800;10 3200;1 3200;8 3600;3 4000;9 4000;2 4400;14 4400;7 5200;2 5400;2 5600;4 5800;4 6000;5 6200;5 6400;0");
                dismiss();
            }
        });
        llFile.addView(btn9);
    }

    /**
     * Parses a string of moment;code entries into MainActivity.playArray, translating each code
     * through the switch below. Parsing works on runs of digits: the first run is the moment, the
     * next is the code, and any non-digit characters between them are skipped.
     */
    private void convertStringToList(String data) {
        MainActivity.playArraySize = 0;

        int i = 0;
        try {
            while (i < data.length()){
                // Each entry starts from zero and builds its numbers digit by digit, so "250;12"
                // gives moment 250 and code 12; a minus sign is just a separator, so negative
                // values cannot be written.
                Nota n = new Nota(0,0);
                while (i < data.length() && Character.isDigit(data.charAt(i))) {
                    n.moment = n.moment * 10 + (data.charAt(i) - '0');
                    i++;
                }
                while (i < data.length() && !Character.isDigit(data.charAt(i))) {
                    i++;
                }
                while (i < data.length() && Character.isDigit(data.charAt(i))) {
                    n.index = n.index * 10 + (data.charAt(i) - '0');
                    i++;
                }
                // Skipping the separator here leaves i at the next entry's first digit, or at the
                // end of the string, which ends the outer loop.
                while (i < data.length() && !Character.isDigit(data.charAt(i))) {
                    i++;
                }

                // Map beat codes to instrument indices; unknown codes become -1
                switch(n.index) {
                    case 1:
                        n.index = 10;
                        break;
                    case 2:
                        n.index = 9;
                        break;
                    case 3:
                        n.index = 6;
                        break;
                    case 4:
                        n.index = 5;
                        break;
                    case 5:
                        n.index = 4;
                        break;
                    case 7:
                        n.index = 11;
                        break;
                    case 8:
                        n.index = 0;
                        break;
                    case 9:
                        n.index = 1;
                        break;
                    case 10:
                        n.index = 3;
                        break;
                    case 11:
                        n.index = 8;
                        break;
                    case 12:
                        n.index = 7;
                        break;
                    // Codes 13 and 10 both map to 3, and codes 14 and 8 both map to 0; codes 0 and
                    // 6 fall to the default.
                    case 13:
                        n.index = 3;
                        break;
                    case 14:
                        n.index = 0;
                        break;
                    default:
                        n.index = -1;
                        break;
                }

                // Entries are appended in string order; nothing here sorts them by moment.
                MainActivity.playArray[MainActivity.playArraySize] = n;
                MainActivity.playArraySize++;
            }
        }
        catch(NullPointerException e){
            Log.e("nullPointer",e.getMessage()+"");
        }
    }

    /**
     * Returns the "Drum Beat" directory under external storage, creating it if absent, or null
     * when it cannot be created.
     */
    private File getFolder() {
        File mediaStorageDir = new File(Environment.getExternalStorageDirectory(), "Drum Beat");
        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()){
            if (! mediaStorageDir.mkdirs()){
                Log.d("MyCameraApp", "failed to create directory");
                // A null folder makes the constructor skip the file listing.
                mediaStorageDir = null;
            }
        }
        else{
            Log.e("CustomDialog", "Folder returned: "+mediaStorageDir.getAbsolutePath());
        }
        return mediaStorageDir;
    }
}
