package com.LanbeDor.certifytipsters.mainCode;

import java.util.Calendar;
import java.util.HashMap;

public class WeeksClassifier {


    WeeksClassifier(){


    }


    public HashMap<Integer, String> getAllWeeksInCurrentYear(){


        // Start at January 1st of the current year, then move one week ahead
        Calendar dateCounter = Calendar.getInstance();

        // The hour, minute and second stay those of the current moment.
        dateCounter.set(Calendar.MONTH, Calendar.JANUARY);

        dateCounter.set(Calendar.DAY_OF_MONTH, 1);

        dateCounter.add(Calendar.WEEK_OF_YEAR, 1);


        return null;
    }
}
