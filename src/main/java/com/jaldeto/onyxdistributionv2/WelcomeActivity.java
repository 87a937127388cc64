/*
 * Lets the user choose English or Arabic from a spinner. When the select button is pressed, it
 * saves the choice as a language code in the private LANGUAGE preferences file and opens
 * StartActivity. The selection callback only records the code in the language field. Nothing is
 * saved before the button press, and the press does nothing while language is still null.
 */
package com.jaldeto.onyxdistributionv2;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.jaldeto.main.StartActivity;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    /**
     * Holds en or ar once an item matching one of the labels is selected; it stays null until
     * then.
     */
    String language = null;
    Spinner spinner ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcomelayout);


        spinner = (Spinner) findViewById(R.id.spinner);
        spinner.setOnItemSelectedListener(this);
        Button mSelect = (Button) findViewById(R.id.select);

        List<String> menuItemList = new ArrayList<String>();
        menuItemList.add("English");
        menuItemList.add("Arabic");

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.row_item, menuItemList);
        arrayAdapter.setDropDownViewResource(R.layout.dropdown_item);
        spinner.setAdapter(arrayAdapter);

        mSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(language!=null){
                    SharedPreferences preferences = getSharedPreferences("LANGUAGE", MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("language",language);
                    // commit writes synchronously, so the value is stored before StartActivity is
                    // started.
                    editor.commit();

                    Intent intent = new Intent(getApplicationContext(), StartActivity.class);
                    startActivity(intent);

                }
            }
        });

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // Labels come from the list built in onCreate: position 0 is English and position 1 is
        // Arabic.
        String item = parent.getItemAtPosition(position).toString();

        if (item == "English"){
            language = "en";
        }else if (item == "Arabic") {
            language = "ar";
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
