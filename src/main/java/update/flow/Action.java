package update.flow;

import q4.Resumable;

/**
 * If emit suspends, the caller resumes later through continuation.
 */
public interface Action {

    /**
     *   Receives the next value.
     */
    Object emit(Object value, Resumable continuation);
}
