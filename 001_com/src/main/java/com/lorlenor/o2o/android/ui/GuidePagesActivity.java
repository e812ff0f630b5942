/*
 * Runs a five-page welcome tour in a ViewPager and lets the user leave it for the home screen.
 * Before building the pager, onCreate resets the stored "welcome_showed_page" marker to -1, resets
 * home setup and deletes the files in the app's "Apk" directory. Each page is a
 * ProductTourFragment whose arguments carry its layout id and position. The position decides which
 * intro animation the page runs. The shared marker records the highest page already animated, so a
 * page animates only the first time it becomes visible; after that its images are simply made
 * visible.
 */
package com.lorlenor.o2o.android.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.lorlenor.o2o.android.XMDDApplication;
import com.lorlenor.o2o.android.XMDDHome;
import com.lorlenor.o2o.android.ui.common.PrefsManager;
import com.lorlenor.o2o.android.ui.home.HomeSetup;
import com.lorlenor.o2o.android.xmdd.R;

import java.io.File;
import java.lang.ref.WeakReference;

public class GuidePagesActivity extends FragmentActivity {
    public final static String TAG = GuidePagesActivity.class.getSimpleName();

    ViewPager pager;
    GuidePagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // -1 means no page has been animated yet. onActivityCreated checks the marker with >= 0
        // for page 0, and setUserVisibleHint compares each position against it, so this reset
        // makes every page animate again in this run.
        PrefsManager.getInstance().putInt("welcome_showed_page", -1);
        HomeSetup.reset();
        // remove previously downloaded apk files
        final File[] files = new File(XMDDApplication.getInstance().
                getFileDir("Apk").getAbsolutePath()).listFiles();
        for (final File file : files) {
            file.delete();
        }
        Window window = getWindow();
        // The white window background shows behind the pages while they are inflated.
        window.setBackgroundDrawableResource(android.R.color.white);
        // A translucent status bar lets the guide layout draw underneath the status bar.
        window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_guide_pages);
        pager = (ViewPager) findViewById(R.id.pager);
        pagerAdapter = new GuidePagerAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);
        // With a limit of 3 and five pages, the pages near the current one already have views
        // before they are shown. setUserVisibleHint then finds a non-null view and can animate it.
        pager.setOffscreenPageLimit(3);
        pager.addOnPageChangeListener(new GuidePageChangeListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the listeners stops the page-change listener, which was given this activity,
        // from receiving callbacks after destruction.
        if (pager != null) pager.clearOnPageChangeListeners();
    }

    final void goHome() {
        Intent mIntent = new Intent(this, XMDDHome.class);
        // If XMDDHome is already in the task, CLEAR_TOP removes the activities above it.
        // SINGLE_TOP then hands the intent to that existing instance instead of creating a new
        // one.
        mIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mIntent);
        finish();
        // Passing (0, 0) right after finish() turns off the enter and exit animations for this
        // switch.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {
        // Back does not step back through the pages; it always leaves the tour for home.
        goHome();
    }

    private class GuidePagerAdapter extends FragmentStatePagerAdapter {

        public GuidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment ret = null;
            switch (position) {
                case 0: {
                    ret = ProductTourFragment.newInstance(R.layout.welcome_layout_1, 0);
                    break;
                }
                case 1: {
                    ret = ProductTourFragment.newInstance(R.layout.welcome_layout_2, 1);
                    break;
                }
                case 2: {
                    ret = ProductTourFragment.newInstance(R.layout.welcome_layout_3, 2);
                    break;
                }
                case 3: {
                    ret = ProductTourFragment.newInstance(R.layout.welcome_layout_4, 3);
                    break;
                }
                case 4: {
                    ret = ProductTourFragment.newInstance(R.layout.welcome_layout_5, 4);
                    break;
                }
                default: {
                }
            }
            // The activity is passed as context and held only weakly by the fragment.
            if (ret != null) ((ProductTourFragment) ret).setContext(GuidePagesActivity.this);
            return ret;
        }

        @Override
        public int getCount() {
            return 5;
        }
    }

    public static class ProductTourFragment extends Fragment {

        /**
         * A weak reference keeps the fragment from holding the activity in memory after it is
         * destroyed.
         */
        WeakReference<Context> contextRef;

        /**
         * Layout id and position go into the arguments Bundle, which survives when the framework
         * recreates the fragment; plain fields would not.
         */
        public static ProductTourFragment newInstance(int layoutId, int pageNum) {
            ProductTourFragment fragment = new ProductTourFragment();
            Bundle args = new Bundle();
            args.putInt("layout_id", layoutId);
            args.putInt("position", pageNum);
            fragment.setArguments(args);
            return fragment;
        }

        public void setContext(Context context) {
            contextRef = new WeakReference<>(context);
        }

        /**
         * The framework needs a public no-argument constructor to re-instantiate the fragment from
         * saved state.
         */
        public ProductTourFragment() {
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            // attachToRoot is false because the ViewPager adds the returned view to the container
            // itself.
            return inflater.inflate(getArguments().getInt("layout_id", -1), container, false);
        }

        @Override
        public void onActivityCreated(@Nullable Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);

            // Position 3, the fourth of five pages, is where the ending_start view gets its click
            // listener, which receives this fragment.
            if (getArguments().getInt("position", -1) == 3) {
                if (getView() == null) return;
                getView().findViewById(R.id.ending_start).setOnClickListener
                        (new WelcomeStartClickListener(this));
            }
            // Page 0 is visible at launch, and its setUserVisibleHint switch has no case, so its
            // animation starts here instead. It runs only while the marker is still negative. For
            // example, on first launch the marker is -1 and the rocket animates. Once page 1 has
            // been seen the marker is 1, so a recreated page 0 stays still.
            if (getArguments().getInt("position", -1) == 0) {
                if (PrefsManager.getInstance().getInt("welcome_showed_page", -1) >= 0) {
                    return;
                }
                if (getView() == null) return;
                animatePage0(getView());
            }

        }

        /**
         * Recomputed on every visible hint; it is true only when this visit is the first to reach
         * this position.
         */
        private boolean animate = false;

        @Override
        public void setUserVisibleHint(final boolean isVisibleToUser) {
            super.setUserVisibleHint(isVisibleToUser);
            final View v = getView();
            // The view is null when the hint arrives before onCreateView, so nothing happens for
            // pages that have not been built yet.
            if (v != null && isVisibleToUser) {
                // For example, with the marker at 1, swiping to page 2 gives 2 > 1, so the marker
                // becomes 2 and page 2 animates. Swiping back to page 1 gives 1 > 2, which is
                // false, so its images are just shown. The default here is 0, not -1, and matters
                // only if the key is absent.
                if (getArguments().getInt("position", -1) > PrefsManager.getInstance().getInt
                        ("welcome_showed_page", 0)) {
                    // a page is animated only the first time it is reached
                    PrefsManager.getInstance().putInt(("welcome_showed_page"),
                            getArguments().getInt("position", -1));
                    animate = true;
                } else {
                    animate = false;
                }
                // Positions 0 and 4 have no case, but reaching them still advances the marker
                // above.
                switch (getArguments().getInt("position", -1)) {
                    case 1: {
                        if (animate) {
                            animatePage1(v);
                        } else {
                            // When not animating, the images are set VISIBLE directly so the page
                            // appears in its final state without motion.
                            ImageView star = (ImageView) v.findViewById(R.id.star);
                            ImageView stars = (ImageView) v.findViewById(R.id.stars);
                            ImageView people = (ImageView) v.findViewById(R.id.people);
                            star.setVisibility(View.VISIBLE);
                            stars.setVisibility(View.VISIBLE);
                            people.setVisibility(View.VISIBLE);
                        }
                        break;
                    }
                    case 2: {
                        if (animate) {
                            animatePage2(v);
                        } else {
                            // Same as page 1, but for the exhaust, text and car images.
                            ImageView offgas = (ImageView) v.findViewById(R.id.off_gas);
                            ImageView text = (ImageView) v.findViewById(R.id.text);
                            ImageView car = (ImageView) v.findViewById(R.id.car);
                            offgas.setVisibility(View.VISIBLE);
                            text.setVisibility(View.VISIBLE);
                            car.setVisibility(View.VISIBLE);
                        }
                        break;
                    }
                    case 3: {
                        if (animate) {
                            animatePage3(v);
                        } else {
                            // All five page-3 images are shown at once when the page is revisited.
                            ImageView help = (ImageView) v.findViewById(R.id.help);
                            ImageView people = (ImageView) v.findViewById(R.id.people);
                            ImageView ticket = (ImageView) v.findViewById(R.id.ticket);
                            ImageView blue = (ImageView) v.findViewById(R.id.blue);
                            ImageView yellow = (ImageView) v.findViewById(R.id.yellow);
                            help.setVisibility(View.VISIBLE);
                            people.setVisibility(View.VISIBLE);
                            ticket.setVisibility(View.VISIBLE);
                            blue.setVisibility(View.VISIBLE);
                            yellow.setVisibility(View.VISIBLE);
                        }
                        break;
                    }
                    default: {
                    }
                }
            }
        }

        /**
         * The rocket, cloud and exhaust images each use a linear interpolator, giving
         * constant-speed motion.
         */
        private void animatePage0(final View v) {
            if (v == null) return;
            ImageView rocket = (ImageView) v.findViewById(R.id.rocket);
            Animation rocketAnimation = AnimationUtils.loadAnimation(getActivity(),
                    R.anim.welcome_rocket_1);
            rocketAnimation.setInterpolator(new LinearInterpolator());
            rocket.startAnimation(rocketAnimation);

            ImageView cloud = (ImageView) v.findViewById(R.id.cloud);
            Animation cloudAnimation = AnimationUtils.loadAnimation(getActivity(),
                    R.anim.welcome_cloud_1);
            cloudAnimation.setInterpolator(new LinearInterpolator());
            cloud.startAnimation(cloudAnimation);

            ImageView offgas = (ImageView) v.findViewById(R.id.off_gas);
            Animation offgasAnimation = AnimationUtils.loadAnimation(getActivity(),
                    R.anim.welcome_off_gas_1);
            offgasAnimation.setInterpolator(new LinearInterpolator());
            offgas.startAnimation(offgasAnimation);
            ImageView blow = (ImageView) v.findViewById(R.id.blow);
            // One Animation object is shared, so off_gas and blow move with identical timing.
            blow.startAnimation(offgasAnimation);

        }

        private void animatePage1(final View v) {
            if (v == null) return;
            ImageView people = (ImageView) v.findViewById(R.id.people);
            Animation peopleAnimation = AnimationUtils.loadAnimation(getActivity(),
                    R.anim.welcome_people_2);
            peopleAnimation.setInterpolator(new DecelerateInterpolator());
            people.setVisibility(View.VISIBLE);
            people.startAnimation(peopleAnimation);

            ImageView star = (ImageView) v.findViewById(R.id.star);
            ImageView stars = (ImageView) v.findViewById(R.id.stars);
            Animation starAnimation = AnimationUtils.loadAnimation(getActivity(),
                    R.anim.welcome_star_2);
            // A repeat count of 1 with REVERSE plays the animation forward and then backward once,
            // taking twice its duration. The start is delayed by 100 ms.
            starAnimation.setRepeatCount(1);
            starAnimation.setRepeatMode(Animation.REVERSE);
            starAnimation.setStartOffset(100);
            star.setVisibility(View.VISIBLE);
            stars.setVisibility(View.VISIBLE);
            star.startAnimation(starAnimation);
            // stars reuses the same Animation as star, so both twinkle in step.
            stars.startAnimation(starAnimation);
        }

        private void animatePage2(final View v) {
            if (v == null) return;
            ImageView car = (ImageView) v.findViewById(R.id.car);
            Animation carAnimation = AnimationUtils.loadAnimation(getActivity(),
                    R.anim.welcome_people_2);
            carAnimation.setInterpolator(new DecelerateInterpolator());
            car.setVisibility(View.VISIBLE);
            car.startAnimation(carAnimation);

            ImageView offgas = (ImageView) v.findViewById(R.id.off_gas);
            Animation offgasAnimation = AnimationUtils.loadAnimation(getActivity(),
                    R.anim.welcome_off_gas_3);
            offgasAnimation.setInterpolator(new AccelerateInterpolator());
            // The exhaust starts 100 ms after the car and speeds up as it goes.
            offgasAnimation.setStartOffset(100);
            offgas.setVisibility(View.VISIBLE);
            offgas.startAnimation(offgasAnimation);

            ImageView text = (ImageView) v.findViewById(R.id.text);
            // The keyframes 0 → 1.6 → 0.8 → 1.1 → 0.9 → 1 make the text grow from nothing,
            // overshoot and bounce before settling at full size.
            ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(text, "scaleX",
                    0, 1.6f, 0.8f, 1.1f, 0.9f, 1f);
            ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(text, "scaleY",
                    0, 1.6f, 0.8f, 1.1f, 0.9f, 1f);
            // Going 0, 0, 0 leaves the vertical position unchanged, so this animator adds only a
            // wait after the scaling.
            ObjectAnimator translationYAnimator = ObjectAnimator.ofFloat(text, "translationY",
                    0, 0, 0);
            AnimatorSet animatorSet = new AnimatorSet();
            // Each after() call orders the translation after that animator. scaleX and scaleY
            // start together, and the translation runs once both finish.
            animatorSet.play(translationYAnimator)
                    .after(scaleXAnimator).after(scaleYAnimator);
            // setDuration applies to every child, so the scaling takes 600 ms and the translation
            // another 600 ms.
            animatorSet.setDuration(600);
            // The text is made visible just before start; because the scale begins at 0, it
            // appears to grow from nothing.
            text.setVisibility(View.VISIBLE);
            animatorSet.start();
        }

        private void animatePage3(final View v) {
            if (v == null) return;
            ImageView people = (ImageView) v.findViewById(R.id.people);
            Animation peopleAnimation = AnimationUtils.loadAnimation(getActivity(),
                    R.anim.welcome_cloud_1);
            peopleAnimation.setDuration(300);
            people.setVisibility(View.VISIBLE);
            people.startAnimation(peopleAnimation);

            ImageView ticket = (ImageView) v.findViewById(R.id.ticket);
            ImageView blue = (ImageView) v.findViewById(R.id.blue);
            ImageView yellow = (ImageView) v.findViewById(R.id.yellow);
            Animation ticketAnimation = AnimationUtils.loadAnimation(getActivity(),
                    R.anim.welcome_up_4);
            // The ticket, blue and yellow images share one decelerating animation, so they rise
            // together.
            ticketAnimation.setInterpolator(new DecelerateInterpolator());
            ticket.setVisibility(View.VISIBLE);
            blue.setVisibility(View.VISIBLE);
            yellow.setVisibility(View.VISIBLE);
            ticket.startAnimation(ticketAnimation);
            blue.startAnimation(ticketAnimation);
            yellow.startAnimation(ticketAnimation);

            ImageView help = (ImageView) v.findViewById(R.id.help);
            // The help image is shown without animation.
            help.setVisibility(View.VISIBLE);
        }
    }
}
