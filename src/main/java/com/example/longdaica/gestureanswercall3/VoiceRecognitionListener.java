package com.example.longdaica.gestureanswercall3;

/**
 * Told by VoiceDetector what the speech recogniser heard.
 */
public interface VoiceRecognitionListener {
    /** A recogniser error, as SpeechRecognizer numbers them. */
    void onVoiceError(int value);

    /** A partial result: 1 once a command word was heard, -1 before. */
    void onVoicePartialMatch(int value);

    /** A final result: 1 when it was a command word, -1 when it was not. */
    void onVoiceNoMatch(int value);
}
