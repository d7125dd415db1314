/*
 * Page titled 问答, showing only the plain shared layout beneath that title.
 */
package com.ixrorix.akxx.activity.system;

import com.ixrorix.akxx.activity.TitleActivity;

public class QuestionAnswerActivity extends TitleActivity {
    @Override
    protected String getPageTitle() {
        return "问答";
    }
}
