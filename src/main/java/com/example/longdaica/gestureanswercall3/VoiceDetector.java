/*
 * Wraps an Android SpeechRecognizer and turns its callbacks into calls on a
 * VoiceRecognitionListener. start creates a recognizer, registers this object as its listener and
 * begins listening with partial results; stop and destroy act on that recognizer, so they expect
 * start to have created one. Partial results are matched by prefix against the command list and
 * reported through onVoicePartialMatch. Final results are matched by exact text and reported
 * through onVoiceNoMatch, and errors go straight to onVoiceError.
 */
package com.example.longdaica.gestureanswercall3;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public class VoiceDetector implements RecognitionListener {


    /**
     * Each value starts at -1, meaning no match. intResult and intResultPartial become 1 on a
     * match and keep that value for later callbacks.
     */
    int intError, intResult, intResultPartial;
    private SpeechRecognizer speechRecognizer;
    private final VoiceRecognitionListener listener;
    /**
     * Action codes; VOICE_ACTION_ANSWER is the only one this class ever assigns.
     */
    public final int VOICE_ACTION_ANSWER = 1;
    public final int VOICE_ACTION_REJECT = 2;
    public final int VOICE_ACTION_SILENCE = 3;
    /**
     * Holds the list passed to start itself, not a copy, so the caller's command strings are what
     * gets matched.
     */
    ArrayList commands;

    public VoiceDetector(VoiceRecognitionListener listener) {

        intError = -1;
        intResult = -1;
        intResultPartial = -1;
        this.listener = listener;
    }

    // Voice recognition lang nghe
    public void onBeginningOfSpeech() {

    }

    public void onBufferReceived(byte[] arg0) {

    }

    // Voble recogition ket thuc
    public void onEndOfSpeech() {

    }

    // Loi voice
    public void onError(int arg0) {
        // Error codes come from SpeechRecognizer and are passed on unchanged.
        intError = arg0;
        listener.onVoiceError(intError);

    }

    // Ham su kien tu khoa
    public void onEvent(int arg0, Bundle arg1) {


    }

    public void onPartialResults(Bundle partialResults) {
        Locale locale = Locale.getDefault();
        ArrayList partialData = commands;

        Boolean matchFound = false;
        // Stable hypotheses are tried first. Each one is lowercased with the default locale and
        // trimmed, then counts as a match if it starts with any non-empty command. For example, "
        // Answer now" becomes "answer now", which starts with "answer". Empty commands are skipped
        // because every string starts with an empty string.
        if (!(partialResults.isEmpty())) {

            ArrayList matches = partialResults.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
            if (matches != null && !matches.isEmpty()) {
                // Empty hypotheses are dropped before matching.
                matches.removeAll(Collections.singleton(""));
                if (!matches.isEmpty()) {
                    for (Object st : matches) {
                        String text = st.toString();
                        text = text.toLowerCase(locale).trim();
                        Log.d("L1_ResultPartial", text);
                        for (Object st2 : partialData) {
                            String command = st2.toString();
                            if (!command.equals("")) {
                                if (text.startsWith(command)) {
                                    intResultPartial = VOICE_ACTION_ANSWER;

                                    // Capture stops as soon as a command is heard.
                                    speechRecognizer.stopListening();
                                    matchFound = true;
                                    break;
                                }
                            }
                        }
                    }
                }
            }

            // Check if commands were found
            if (matchFound == false) {
                // If no stable hypothesis matched, the same matching runs over the list stored
                // under the unstable-text key.
                matches = partialResults.getStringArrayList("android.speech.extra.UNSTABLE_TEXT");
                if (matches != null && !matches.isEmpty()) {
                    matches.removeAll(Collections.singleton(""));
                    if (!matches.isEmpty()) {
                        for (Object st : matches) {
                            String text = st.toString();
                            text = text.toLowerCase(locale).trim();
                            Log.d("L2_ResultPartial", text);
                            for (Object st2 : partialData) {
                                String command = st2.toString();
                                if (!command.equals("")) {
                                    if (text.startsWith(command)) {
                                        intResultPartial = VOICE_ACTION_ANSWER;
                                        speechRecognizer.stopListening();
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Called for every partial result, with or without a match, so the listener has to check
        // the value; it stays -1 until a match occurs.
        listener.onVoicePartialMatch(intResultPartial);
    }

    // Voble dectection ready.
    public void onReadyForSpeech(Bundle arg0) {

    }

    // Ham lang nghe ket qua tu khoa
    public void onResults(Bundle eventArgs) {

        // Final results match only on exact, case-sensitive equality with a command, with no
        // trimming; "Answer" does not equal "answer".
        ArrayList data = eventArgs.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        String result;
        if (data != null && !data.isEmpty()) {
            for (Object st : data) {
                for (Object st2 : commands) {
                    result = st.toString();
                    Log.d("Result: ", result);
                    if (result.equals(st2.toString())) {
                        intResult = 1;
                        break;
                    }
                }
            }
        }
        // Always reports, passing -1 when no final result has matched yet.
        listener.onVoiceNoMatch(intResult);
    }

    public void onRmsChanged(float rmsdB) {

    }

    // Phuong thuc huy
    public void destroy() {
        speechRecognizer.destroy();
        Log.d("L: Speech Recognizer", "DESTROY");
    }


    // Khoi tao ham start
    public void start(Context c, ArrayList commands, String voiceLang) {
        // If recognition is unavailable, speechRecognizer keeps its previous value; on the first
        // call that is null, so start returns without listening.
        this.commands = commands;
        if (SpeechRecognizer.isRecognitionAvailable(c)) {
            speechRecognizer = SpeechRecognizer.createSpeechRecognizer(c);
        }
        // Khong co dich vu nhan dang giong noi
        if (speechRecognizer == null) {
            return;
        }
        speechRecognizer.setRecognitionListener(this);

        Intent speechRecognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        speechRecognizerIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Uses the free-form model, the caller's language tag, partial results turned on, and at
        // most three hypotheses.
        speechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, "free_form");
        speechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, voiceLang);
        speechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);
        speechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 3);
        speechRecognizer.startListening(speechRecognizerIntent);
        Log.d("L: Speech Recognizer", "START");
    }

    // Phuong thuc dung
    public void stop() {
        speechRecognizer.stopListening();
        speechRecognizer.cancel();
        Log.d("L: Speech Recognizer", "CANCER");
    }
}
