/*
 * Holds one process-wide Observable transformer, set once through init and applied by
 * SRCall.executeAsync before subscribing, so the caller decides which schedulers requests run on.
 */
package ag.sportradar.sdk;

import rx.Observable;

public class RxJavaConfig {

    private static RxJavaConfig INSTANCE;
    private final Observable.Transformer transformer;

    private RxJavaConfig(Observable.Transformer transformer) {
        this.transformer = transformer;
    }

    public static RxJavaConfig getInstance(){
        // it should crash if it's null
        return INSTANCE;
    }

    public static void init(Observable.Transformer transformer){
        if (INSTANCE != null) {
            throw new IllegalStateException("The init method can be only called once!");
        }

        INSTANCE = new RxJavaConfig(transformer);
    }

    /**
     * Returns the same stored raw transformer for any T; getInstance yields null before init.
     */
    public <T> Observable.Transformer<T, T> applySchedulers(){
        return transformer;
    }

}
