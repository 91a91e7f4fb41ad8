/*
 * A lazily created singleton that reads quiz questions from the Firebase Realtime Database "quiz"
 * node and publishes them per category as LiveData. Construction first creates one MutableLiveData
 * per category label, then attaches a persistent value listener and starts a one-shot timer. The
 * listener fills each category's LiveData and an aggregate list, then sets READY. The timer
 * removes the listener and sets FAILURE if the status is still LOADING when the timeout expires.
 * Other methods write questions to quiz/<category>/<numero> and user records to users/data; the
 * users read only logs what it finds.
 */
package com.zalderio.knowlagetesting.quizrepository.httpclient.service;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.zalderio.knowlagetesting.persistence.model.QuizCategories;
import com.zalderio.knowlagetesting.quizrepository.QuestionMult;
import com.zalderio.knowlagetesting.quizrepository.httpclient.entity.ServerData;
import com.zalderio.knowlagetesting.quizrepository.httpclient.entity.Users;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

public class ServerQuizRepository {

    private static final String LOG_TAG = "SERVER_FACTORY";

    private static final String QUIZ_REF = "quiz";
    private static final String REF_USER = "users/data";
    private static ServerQuizRepository serverQuizRepository;

    /**
     * Each child of the quiz node is a category, and each of its children is deserialized as a
     * QuestionMult. Because the listener stays attached, every later change to the node reruns
     * this and replaces all published vectors.
     */
    private final ValueEventListener valueEventListener = new ValueEventListener() {
        @Override
        public void onDataChange(@NonNull DataSnapshot snapshot) {

            Log.e(LOG_TAG, "Snapshot length is: <" + snapshot.toString().length() + ">");
            Vector<Object> all_questions = new Vector<>();

            for (DataSnapshot categorySnapshot : snapshot.getChildren()) {
                String key = categorySnapshot.getKey();
                Vector<Object> category_question = new Vector<>();
                for (DataSnapshot q : categorySnapshot.getChildren()) {
                    category_question.add(q.getValue(QuestionMult.class));
                }

                // The snapshot key must match a label registered in initQuestionStructure;
                // otherwise get returns null here.
                questions.get(key).setValue(category_question);
                all_questions.addAll(category_question);

                Log.e(LOG_TAG, "Load <'" + key + "', " + category_question.size() + ">.");

            }

            // Holds the union of all categories, so two categories with 3 and 5 questions publish
            // 8 here.
            questions.get(allCategoryKeyLabel).setValue(all_questions);

            // Set last, so READY means every LiveData already holds this snapshot's data. The lock
            // keeps the timeout task from judging the attempt while this runs.
            synchronized (ServerQuizRepository.this) {
                serverStatus = ServiceStatus.READY;
            }

        }

        @Override
        public void onCancelled(DatabaseError databaseError) {
            // Failed to read value
            Log.w(LOG_TAG, "Failed to read value.", databaseError.toException());
            // Once the status is FAILURE, the timeout task finds it no longer LOADING and leaves
            // everything as is.
            serverStatus = ServiceStatus.FAILURE;

        }
    };
    /**
     * The first category's label doubles as the key for the all-categories vector;
     * initQuestionStructure registers it too.
     */
    private final String allCategoryKeyLabel = QuizCategories.cat[0].getLabelle();

    private final FirebaseDatabase database = FirebaseDatabase.getInstance();
    /**
     * Only initQuestionStructure adds entries, so observers can subscribe to any known label
     * before data arrives.
     */
    private final Map<String, MutableLiveData<Vector<Object>>> questions = new HashMap<>();
    private final long timeOut;
    /**
     * Moves to READY after a snapshot is published, or to FAILURE on cancellation or timeout;
     * initQuestionFromServer resets it to LOADING.
     */
    private ServiceStatus serverStatus = ServiceStatus.LOADING;


    private ServerQuizRepository() {

        // the timeout must be set before the loading timer is scheduled
        this.timeOut = 3000L;

        // Must run before loading, because the listener writes into these map entries by key.
        initQuestionStructure();

        initQuestionFromServer();

    }

    private void initQuestionStructure() {

        for (int i = 0; i < QuizCategories.nbr; i++) {
            String labelle = QuizCategories.cat[i].getLabelle();
            this.questions.put(labelle, new MutableLiveData<>());
        }
    }

    /**
     * The first call builds the instance, which also starts the server load and its timeout.
     */
    public static ServerQuizRepository getInstance() {

        if (serverQuizRepository == null) {
            serverQuizRepository = new ServerQuizRepository();

        }

        return serverQuizRepository;

    }

    // ..................CONNECTION ......................................................

    public void addQuestion(String category, QuestionMult q) {
        try {

            // Storing by numero means a second question with the same numero in a category
            // replaces the first; for example, category "math" with numero 3 goes to quiz/math/3.
            String path = QUIZ_REF + "/" + category + "/" + q.getNumero();

            DatabaseReference myRef = this.database.getReference(path);
            // setValue is asynchronous, so the log below means the write was issued, not
            // confirmed.
            myRef.setValue(q);
            Log.w(LOG_TAG, "Write done ... \n" + q.toString());

        } catch (Exception e) {
            Log.e(LOG_TAG, "Error connect to server ", e);
        }
    }


    public void addUserData() {
        DatabaseReference myRef = this.database.getReference(REF_USER);

        // Each call pushes the same fixed record under a new generated key, so repeated calls add
        // duplicate records.
        ServerData user = new ServerData(4, "four");

        myRef.push().setValue(user);
        Log.e(LOG_TAG, "Write done ... " + user.toString());
    }

    public void loadUserDataFromServer() {
        try {
            DatabaseReference myRef = this.database.getReference(REF_USER);

            // This listener stays attached and rebuilds Users on every change, but the object is
            // only logged, never stored or returned.
            myRef.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    String key;

                    Users users = new Users();
                    users.setCount(snapshot.getChildrenCount());

                    key = snapshot.getKey();

                    // The key is the last path segment of REF_USER, so this branch runs for this
                    // reference.
                    if ("data".equals(key)) {

                        for (DataSnapshot categorySnapshot : snapshot.getChildren()) {

                            ServerData sData = categorySnapshot.getValue(ServerData.class);
                            users.addUser(sData);
                            Log.d(LOG_TAG, "--> " + sData);
                        }
                    }

                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {
                    Log.w(LOG_TAG, "Failed to read value.", error.toException());
                }
            });
        } catch (Exception e) {
            Log.e(LOG_TAG, "Error init server connexion ... " + e);
        }
    }


    public void addQuestionForCategory(String categorKey, Vector<QuestionMult> category_questions) {

        Runnable myrun = () -> {
            for (QuestionMult q : category_questions) {
                addQuestion(categorKey, q);
            }
        };

        // run() executes on the caller's thread, so this is a plain synchronous loop.
        myrun.run();
    }

    public void initQuestionFromServer() {

        Log.e(LOG_TAG, "CALL: initQuestionFromServer");

        // Resetting the status lets the new timer judge this attempt.
        serverStatus = ServiceStatus.LOADING;

        try {

            Runnable myrun = () -> {

                DatabaseReference myRef = this.database.getReference(QUIZ_REF);

                myRef.addValueEventListener(this.valueEventListener);

                setUpTimer(myRef, this.valueEventListener);

            };

            myrun.run();

        } catch (Exception e) {
            Log.w(LOG_TAG, "Error read for server ", e);
        }
    }

    /**
     * Fires once after timeOut (3000 ms) and, while holding the instance lock, abandons the load
     * only if it is still LOADING. For example, a snapshot arriving at 1200 ms has already set
     * READY, so nothing changes.
     */
    void setUpTimer(final DatabaseReference myRef, final ValueEventListener myListen) {

        Timer timer = new Timer();

        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Cancelling the Timer lets its background thread end after this one-shot task.
                timer.cancel();
                // This read happens outside the lock, so the logged value can differ from the one
                // checked below.
                Log.w(LOG_TAG, "isLoading()? " + isLoading());
                synchronized (ServerQuizRepository.this) {
                    if (isLoading()) {
                        myRef.removeEventListener(myListen);
                        serverStatus = ServiceStatus.FAILURE;
                        Log.w(LOG_TAG, "ServiceStatus -> " + ServiceStatus.FAILURE);
                    }
                }
            }
        }, this.timeOut);

    }


    /**
     * A null category selects the aggregate list. An unknown label gets a fresh MediatorLiveData
     * with no sources, which never emits but spares callers a null check.
     */
    public LiveData<Vector<Object>> getQuestionForCategory(String category) {
        Log.e(LOG_TAG, "CALL: getQuestionForCategory(" + category + ").");
        //..... IF category==null -> return all_questions...
        LiveData<Vector<Object>> questionForCategory = null;

        if (category != null) {
            questionForCategory = questions.get(category);
        } else {
            questionForCategory = questions.get(this.allCategoryKeyLabel);
        }
        if (questionForCategory == null) {
            Log.e(LOG_TAG, "ERROR: No LiveDate found for key <" + category + ">");
            questionForCategory = new MediatorLiveData<>();

        }

        return questionForCategory;
    }

    // .............  STATE ....................................

    public synchronized boolean isReady() {
        return this.serverStatus == ServiceStatus.READY;
    }

    /**
     * These synchronized getters share the instance lock with the READY update and the timeout
     * task, and are reentrant inside them.
     */
    public synchronized boolean isLoading() {
        return this.serverStatus == ServiceStatus.LOADING;
    }

    public synchronized boolean isFailed() {
        return this.serverStatus == ServiceStatus.FAILURE;
    }

    // ............. GETTER / SETTER ..........
    public long getTimeOut() {
        return this.timeOut;
    }

}
