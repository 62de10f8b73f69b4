/*
 * Posted by ActivityLanding.startAfterInit to run after 5 seconds; navigates with flag 0 unless an
 * earlier navigation already finished the activity.
 */
package com.zalmefen.scbentertainer;

class DelayedStartTask implements Runnable {
    final ActivityLanding activity;

    DelayedStartTask(ActivityLanding activitylanding){
        activity = activitylanding;
    }

    @Override
    public void run(){
        if(activity.isFinishing()){
            return;
        }else{
            activity.navigateAfterSplash(0);
            return;
        }
    }
}
