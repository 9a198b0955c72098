/*
 * A mutable holder that lets a callback hand a JobResult back to the waiting thread.
 */
package com.belsavik.talrovo.sdk.jobs;

class JobResultCatcher<JR extends JobResult> {
    
    private JR result;
    
    JR getResult() {
        return result;
    }
    
    void setResult(final JR result) {
        this.result = result;
    }
    
}
