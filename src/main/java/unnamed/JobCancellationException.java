/*
 * Marks a cancellation tied to an optional Job. It carries no stack trace, and two instances are
 * equal when their message, job and cause all match.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public final class JobCancellationException extends CancellationException implements ErrorProvider {
    /**
     * Transient, so a serialized copy comes back with a null job, which getJob then reports as
     * NoJob.INSTANCE.
     */
    public final transient Job job;

    public JobCancellationException(String message, Throwable cause, Job job) {
        super(message);
        this.job = job;
        if (cause != null) {
            this.initCause(cause);
        }
    }

    @Override
    public Throwable fillInStackTrace() {
        // Installs an empty trace instead of capturing the current frames, so every instance
        // reports no frames at all.
        this.setStackTrace(new StackTraceElement[0]);
        return this;
    }

    @Override
    public JobCancellationException getError() {
        // Supplies no separate error object to ErrorProvider callers.
        return null;
    }

    public final Job getJob() {
        Job job = this.job;
        // A missing job is reported as NoJob.INSTANCE, so equals, hashCode and toString always
        // compare and print a non-null job.
        return job == null ? NoJob.INSTANCE : job;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }

        return !(other instanceof JobCancellationException) ? false : Intrinsics.areEqual(((JobCancellationException) other).getMessage(), this.getMessage()) && Intrinsics.areEqual(((JobCancellationException) other).getJob(), this.getJob()) && Intrinsics.areEqual(((JobCancellationException) other).getCause(), this.getCause()) ? true : false;
    }

    @Override
    public int hashCode() {
        String message = this.getMessage();
        // Requires a non-null message. The hash folds message, job and cause with factor 31, the
        // same three fields that equals compares.
        Intrinsics.checkNotNull(message);
        int i = message.hashCode() * 31;
        Job job = this.getJob();
        int i1 = (i + (job != null ? job.hashCode() : 0)) * 31;
        Throwable cause = this.getCause();
        return i1 + (cause != null ? cause.hashCode() : 0);
    }


    @Override
    public String toString() {
        return super.toString() + "; job=" + this.getJob();
    }
}
