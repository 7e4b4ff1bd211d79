/*
 * Times selected app methods and writes each duration to the Android log, using AspectJ around
 * advice. Each advice records the start time and runs the intercepted method through proceed. In a
 * finally block it passes the join point and start time to logPerformance, so a duration is logged
 * even when the method throws, and the exception still reaches the caller. Pointcuts cover
 * Activity and Fragment lifecycle and refresh methods, repository methods and HttpRequestManager
 * async calls.
 */
package net.zenrabex.aspect;

import android.util.Log;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;

@Aspect
public class LoggingAspect {
    /**
     * Created when the class loads, so every woven call shares this one instance.
     */
    private static final LoggingAspect INSTANCE = new LoggingAspect();

    // 織り込み済みのクラスがアドバイスの呼び出しに使うシングルトン
    public static LoggingAspect aspectOf() {
        return INSTANCE;
    }

    /**
     * Matches void onCreate in any class whose name ends with Activity in net.zenrabex or any
     * subpackage, with any parameter list.
     */
    @Around("execution(void net.zenrabex..*Activity.onCreate(..))")
    public void activityOnCreate(ProceedingJoinPoint joinPoint) throws Throwable {
        long start = System.currentTimeMillis();
        try {
            joinPoint.proceed();  // 処理が実行される
        } finally {
            logPerformance(joinPoint, start);
        }
    }

    @Around("execution(void net.zenrabex..*Activity.onResume(..))")
    public void activityOnResume(ProceedingJoinPoint joinPoint) throws Throwable {
        long start = System.currentTimeMillis();
        try {
            joinPoint.proceed();  // 処理が実行される
        } finally {
            logPerformance(joinPoint, start);
        }
    }

    @Around("execution(void net.zenrabex..*Activity.onStop(..))")
    public void activityOnStop(ProceedingJoinPoint joinPoint) throws Throwable {
        long start = System.currentTimeMillis();
        try {
            joinPoint.proceed();  // 処理が実行される
        } finally {
            logPerformance(joinPoint, start);
        }
    }

    @Around("execution(void net.zenrabex..*Activity.modelChanged(..))")
    public void activityModelChanged(ProceedingJoinPoint joinPoint) throws Throwable {
        long start = System.currentTimeMillis();
        try {
            joinPoint.proceed();  // 処理が実行される
        } finally {
            logPerformance(joinPoint, start);
        }
    }

    @Around("execution(void net.zenrabex..*Activity.onRefresh(..))")
    public void activityOnRefresh(ProceedingJoinPoint joinPoint) throws Throwable {
        long start = System.currentTimeMillis();
        try {
            joinPoint.proceed();  // 処理が実行される
        } finally {
            logPerformance(joinPoint, start);
        }
    }

    /**
     * Unlike the other pointcuts, this one allows any return type, so the advice returns Object
     * and passes the result of proceed back unchanged.
     */
    @Around("execution(* net.zenrabex..*Fragment.onCreateView(..))")
    public Object fragmentOnCreateView(ProceedingJoinPoint joinPoint) throws Throwable {
        long start = System.currentTimeMillis();
        try {
            return joinPoint.proceed();  // 処理が実行される
        } finally {
            logPerformance(joinPoint, start);
        }
    }

    @Around("execution(void net.zenrabex..*Fragment.onResume(..))")
    public void fragmentOnResume(ProceedingJoinPoint joinPoint) throws Throwable {
        long start = System.currentTimeMillis();
        try {
            joinPoint.proceed();  // 処理が実行される
        } finally {
            logPerformance(joinPoint, start);
        }
    }

    @Around("execution(void net.zenrabex..*Fragment.onPause(..))")
    public void fragmentOnPause(ProceedingJoinPoint joinPoint) throws Throwable {
        long start = System.currentTimeMillis();
        try {
            joinPoint.proceed();  // 処理が実行される
        } finally {
            logPerformance(joinPoint, start);
        }
    }

    @Around("execution(void net.zenrabex..*Fragment.modelChanged(..))")
    public void fragmentModelChanged(ProceedingJoinPoint joinPoint) throws Throwable {
        long start = System.currentTimeMillis();
        try {
            joinPoint.proceed();  // 処理が実行される
        } finally {
            logPerformance(joinPoint, start);
        }
    }

    @Around("execution(void net.zenrabex..*Fragment.onRefresh(..))")
    public void fragmentOnRefresh(ProceedingJoinPoint joinPoint) throws Throwable {
        long start = System.currentTimeMillis();
        try {
            joinPoint.proceed();  // 処理が実行される
        } finally {
            logPerformance(joinPoint, start);
        }
    }

    /**
     * The single .* after model matches only classes directly in that package, not in subpackages,
     * and only their void methods.
     */
    @Around("execution(void net.zenrabex.model.*Repository.*(..))")
    public void repositoryAll(ProceedingJoinPoint joinPoint) throws Throwable {
        long start = System.currentTimeMillis();
        try {
            joinPoint.proceed();  // 処理が実行される
        } finally {
            logPerformance(joinPoint, start);
        }
    }

    /**
     * Matches every void method of HttpRequestManager whose name begins with async.
     */
    @Around("execution(void net.zenrabex.framework.net.HttpRequestManager.async*(..))")
    public void requestAll(ProceedingJoinPoint joinPoint) throws Throwable {
        long start = System.currentTimeMillis();
        try {
            joinPoint.proceed();  // 処理が実行される
        } finally {
            logPerformance(joinPoint, start);
        }
    }

    // 対象クラス名をタグに、メソッド名と経過ミリ秒を出力する
    private static void logPerformance(ProceedingJoinPoint joinPoint, long start) {
        long elapsed = System.currentTimeMillis() - start;
        // The tag is the runtime class of the target, so a subclass logs under its own name; e.g.
        // a ListFragment whose onResume takes 12 ms logs the tag ListFragment and the message
        // onResume: 12ms.
        Log.i(joinPoint.getTarget().getClass().getSimpleName(),
                joinPoint.getSignature().getName() + ": " + elapsed + "ms");
    }
}
