/*
 * Callback that receives tree-building progress as an integer percentage, reported only for menu
 * trees.
 */
package com.brametro.mercedesamg;

public interface ProgressListener {
    void onProgressChange(int progress);
}
