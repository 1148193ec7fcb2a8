/*
 * Tallies how often each lineup generation error occurs and turns the tallies into advice: a text
 * of reasons or a list of optimizer options. A manager can hold child managers, one per stack,
 * added with addStackManager. The reporting methods recurse into these children and append a
 * child's results only when this manager counted the matching stack error. clearErrors resets the
 * counts and drops the children, so it must run before a new pass refills them.
 */
package com.nortaza.dailyfantasyshared;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LineupErrorManager {

    /**
     * Only errors added at least once have entries, so each stored count is at least 1.
     */
    private HashMap<LineupGenErrorEnum, Integer> lineupGenErrorCounter;
    /**
     * Child managers in stack order: index 0 pairs with Stack1Error, 1 with Stack2Error and 2 with
     * Stack3Error.
     */
    private List<LineupErrorManager> stackErrorManagers;


    public LineupErrorManager(){
        lineupGenErrorCounter = new HashMap<>();
        stackErrorManagers = new ArrayList<>();
    }
    public void clearErrors(){

        lineupGenErrorCounter.clear();
        stackErrorManagers.clear();



    }

    public void addStackManager(LineupErrorManager lm){
        stackErrorManagers.add(lm);
    }

    public void showLogs(){

        for(Map.Entry<LineupGenErrorEnum, Integer> entry : lineupGenErrorCounter.entrySet()) {

            LineupGenErrorEnum key = entry.getKey();
            // These two errors are counted but kept out of the log.
            if(key == LineupGenErrorEnum.DifferentGamesRequired || key == LineupGenErrorEnum.NotStarting){
                continue;
            }
            Integer value = entry.getValue();

            Log.d("LineupGenerator Feedback", String.format("Errors Key=" + key +  ", Value=" + value));

        }

    }

    public void addValueToErrorCounter(LineupGenErrorEnum errorEnum){

        // None is ignored; the first hit of any other error stores 1 and later hits add 1.
        if(errorEnum != LineupGenErrorEnum.None) {
            if (lineupGenErrorCounter.containsKey(errorEnum)) {
                lineupGenErrorCounter.put(errorEnum, lineupGenErrorCounter.get(errorEnum) + 1);
            } else {
                lineupGenErrorCounter.put(errorEnum, 1);
            }
        }

    }
    // Builds a text of skip reasons, most frequent first, or null if there are none
    public String getMostCommonReasonsForSkip(boolean searchingForValidLineup){

        // Collections.sort is stable, so errors with equal counts keep the map's iteration order.
        List<Map.Entry<LineupGenErrorEnum, Integer>> list = new ArrayList<Map.Entry<LineupGenErrorEnum, Integer>>(
                lineupGenErrorCounter.entrySet());

        // Sort the list by descending count using an annonymous inner class implementing Comparator for
        // the compare method:
        java.util.Collections.sort(list,
                        new java.util.Comparator<Map.Entry<LineupGenErrorEnum, Integer>>() {
                            public int compare(Map.Entry<LineupGenErrorEnum, Integer> entry1,
                                               Map.Entry<LineupGenErrorEnum, Integer> entry2) {
                                return entry2.getValue().compareTo(entry1.getValue());
                            }
                            }
                        );

        String Suggestions = "";
        String AllSuggestions = "";
        int suggestCount = 0;
        for (java.util.Map.Entry<LineupGenErrorEnum, Integer> entry : list) {
            Log.d("LineupSkips", String.format(entry.getKey() + ":" + entry.getValue()));
            System.out.println(entry.getKey() + ":" + entry.getValue());

            if(entry.getValue() > 0){
                // Stack errors and pool size give no text of their own; stack errors are expanded
                // from the child managers below instead.
                switch(entry.getKey()){

                    case PlayerPoolSize:
                    case Stack1Error:
                    case Stack2Error:
                    case Stack3Error:
                        continue;

                    default:
                        // forZeroResults errors appear only while searchingForValidLineup is true.
                        // Example: with MinProjection at 5 and RequiresQB at 3 and the flag true,
                        // both titles go into the full list, but only RequiresQB is priority, so
                        // it alone is kept. With the flag false, RequiresQB is dropped and, with
                        // no priority reason left, the full list is used.
                        if(searchingForValidLineup || !entry.getKey().forZeroResults()) {
                            String suggestion = entry.getKey().getTitle();
                            AllSuggestions += "\n\n" + suggestion;
                            if(entry.getKey().isPriority()){
                                Suggestions += "\n\n" + suggestion;
                            }
                            suggestCount++;
                        }
                        break;
                }
            }

        }

        // Priority reasons replace the rest only when at least one was found.
        if(Suggestions.length() <= 0){
            Suggestions = AllSuggestions;
        }

        if(stackErrorManagers.size() > 0){
            boolean fndQBEx = false;
            boolean fndDefEx = false;
            for(int i=0; i < stackErrorManagers.size(); i++){
                LineupErrorManager stackLineupManager = stackErrorManagers.get(i);
                // The first child holding RequiresQB, and likewise RequiresDef, loses that entry
                // from its own map before its text is built; the removal stays in the child after
                // this call.
                if(!fndQBEx && stackLineupManager.lineupGenErrorCounter.containsKey(LineupGenErrorEnum.RequiresQB)){
                    fndQBEx = true;
                    stackLineupManager.lineupGenErrorCounter.remove(LineupGenErrorEnum.RequiresQB);
                }
                if(!fndDefEx && stackLineupManager.lineupGenErrorCounter.containsKey(LineupGenErrorEnum.RequiresDef)){
                    fndDefEx = true;
                    stackLineupManager.lineupGenErrorCounter.remove(LineupGenErrorEnum.RequiresDef);
                }
                String stackErrors = stackLineupManager.getMostCommonReasonsForSkip(searchingForValidLineup);
                // A child at index 0, 1 or 2 is reported only if this manager counted the matching
                // stack error; children past index 2 are reported whenever they return text.
                if(stackErrors != null && (i != 0 || lineupGenErrorCounter.containsKey(LineupGenErrorEnum.Stack1Error)) && (i != 1 || lineupGenErrorCounter.containsKey(LineupGenErrorEnum.Stack2Error)) && (i != 2 || lineupGenErrorCounter.containsKey(LineupGenErrorEnum.Stack3Error))) {
                    Suggestions += String.format("\n\nStack #%d Errors:", i + 1);
                    Suggestions += stackErrors;
                    suggestCount++;
                }
            }
        }

        // The null result depends on suggestCount rather than the text length, so text is returned
        // only after at least one reason or stack section was added.
        if(suggestCount == 0){
            Suggestions = null;
        }

        return Suggestions;
    }

    // Collects the optimizer options linked to the errors, or null if there are none
    public List<LineupGenerateOption.OptionValue> getOptionListOfReasons(){

        List<LineupGenerateOption.OptionValue> Suggestions = new ArrayList<>();

        List<Map.Entry<LineupGenErrorEnum, Integer>> list = new ArrayList<Map.Entry<LineupGenErrorEnum, Integer>>(
                lineupGenErrorCounter.entrySet());

        // Sort the list by descending count using an annonymous inner class implementing Comparator for
        // the compare method:
        java.util.Collections.sort(list,
                new java.util.Comparator<Map.Entry<LineupGenErrorEnum, Integer>>() {
                    public int compare(Map.Entry<LineupGenErrorEnum, Integer> entry1,
                                       Map.Entry<LineupGenErrorEnum, Integer> entry2) {
                        return entry2.getValue().compareTo(entry1.getValue());
                    }
                }
        );


        int suggestCount = 0;
        // Each error maps to at most one option; None is skipped and repeats are dropped, so
        // options keep descending count order. Stack errors are kept here as TeamStack, unlike in
        // the text.
        for (java.util.Map.Entry<LineupGenErrorEnum, Integer> entry : list) {
            System.out.println(entry.getKey() + ":" + entry.getValue());

                String suggestion = entry.getKey().getTitle();
                if(entry.getKey().getOptimizerOption() != LineupGenerateOption.OptionValue.None){
                    if(!Suggestions.contains(entry.getKey().getOptimizerOption())){
                        Suggestions.add(entry.getKey().getOptimizerOption());
                        suggestCount++;
                    }

                }

        }

        if(stackErrorManagers.size() > 0) {

            for (int i = 0; i < stackErrorManagers.size(); i++) {
                LineupErrorManager stackLineupManager = stackErrorManagers.get(i);
                List<LineupGenerateOption.OptionValue> optionsInStacks = stackLineupManager.getOptionListOfReasons();
                // Applies the same per-index stack gating as the text method and merges child
                // options without duplicates; a child with no options returns null and is skipped.
                if(optionsInStacks != null && (i != 0 || lineupGenErrorCounter.containsKey(LineupGenErrorEnum.Stack1Error)) && (i != 1 || lineupGenErrorCounter.containsKey(LineupGenErrorEnum.Stack2Error)) && (i != 2 || lineupGenErrorCounter.containsKey(LineupGenErrorEnum.Stack3Error)) ){
                    for (LineupGenerateOption.OptionValue option : optionsInStacks) {
                        if (option != LineupGenerateOption.OptionValue.None && !Suggestions.contains(option)) {
                            Suggestions.add(option);
                            suggestCount++;
                        }
                    }
                }
            }
        }
        if(suggestCount == 0){
            Suggestions = null;
        }

        return Suggestions;
    }




}
