/*
 * Holds one log tag that WorkLogger builds from a fixed name.
 */
package app.tracking;

import work.WorkLogger;

public abstract class TrackingWorkerTags {
   public static final String TAG = WorkLogger.tagWithPrefix("ConstraintTrkngWrkr");
}
