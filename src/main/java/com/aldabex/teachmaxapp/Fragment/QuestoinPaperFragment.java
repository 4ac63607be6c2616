package com.aldabex.teachmaxapp.Fragment;

import androidx.fragment.app.Fragment;

/** The "Papers" page beside VideosFragment (SingleSubjetVideos.setupViewPager); it has no content yet. */
public class QuestoinPaperFragment extends Fragment {
}
