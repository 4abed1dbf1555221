/*
 * Runs the launch screen. It starts the imported analytics, feedback and push agents and shows the
 * loading layout. It then reads two boolean flags from the "myWorks" preferences to decide whether
 * the LitePal table of Action rows must be seeded, patched or left alone. On a first launch it
 * inserts sixty exercise rows and stores a timestamp. When the first flag is already stored false
 * but the second is not, it rewrites three resource-id columns of those sixty rows, matching each
 * by actionID. A background thread then waits one second, clears both flags if either branch ran,
 * and opens WelcomeActivity in that case or MainActivity otherwise.
 */
package com.drarazo.Main;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.drarazo.Utils.Action;
import com.drarazo.Utils.MainUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;
import org.litepal.tablemanager.Connector;

/**
 * Entry activity whose work all happens in onCreate; the two lifecycle overrides at the end only
 * report to the analytics agent. All database work runs on the main thread before the delayed
 * hand-off. The next screen therefore opens no sooner than the time the seeding or patching takes
 * plus one second.
 */
public class LoadingActivity extends Activity {
    /**
     * Assigned from Connector.getDatabase() in either setup branch; on ordinary launches neither
     * branch runs and the field stays null.
     */
    private SQLiteDatabase db;
    /**
     * Handle to the "myWorks" preferences file. It is kept as a field because the navigation
     * thread started at the end of onCreate writes the cleared flags through it after onCreate has
     * returned.
     */
    private SharedPreferences preferences;
    /**
     * Reads the two setup flags, runs at most one of the two database branches, then hands
     * navigation to a background thread. The else-if means a fresh install never takes the patch
     * branch. Worked cases: with no keys stored, newFirst is true and rows are inserted. With KEY1
     * stored false and KEY2 absent, the patch branch runs. With both stored false, all database
     * work is skipped and MainActivity opens after the delay.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The framework's onCreate runs first, so the context passed to every agent below is
        // already a live activity.
        super.onCreate(savedInstanceState);
        // Refreshes the analytics agent's online configuration for this context on every launch,
        // before any flag is read, so it runs whichever setup branch follows.
        MobclickAgent.updateOnlineConfig(this);
        // A new FeedbackAgent is built on each launch and synced right away; it is held only in
        // this local, so nothing else in the class reaches it afterward.
        FeedbackAgent agent = new FeedbackAgent(this);
        agent.sync();
        // Both push calls fetch the agent through getInstance(this) rather than holding it, and
        // enable() is called before onAppStart().
        PushAgent.getInstance(this).enable();
        PushAgent.getInstance(this).onAppStart();
        // The layout is set before the database work, but the window is drawn only after onCreate
        // returns. On a first launch the loading layout therefore appears only once all sixty rows
        // are saved.
        setContentView(R.layout.activity_loading);
        // The file name "myWorks" and the keys read below must
        // stay the same, or every existing install will look like a first launch and be seeded
        // again.
        preferences=getSharedPreferences("myWorks", MODE_PRIVATE);
        // A missing key reads as true, so a fresh install with no stored file counts as a first
        // launch. The result goes into a static field of TheApplication rather than a local, so it
        // stays readable after this activity finishes.
        TheApplication.newFirst=preferences.getBoolean(TheApplication.KEY1,true);
        // Read with the same true default, so on a fresh install both flags come back true.
        // Because the navigation thread clears both keys together, this flag can be true while
        // newFirst is false only when KEY1 was stored false without KEY2.
        TheApplication.newSecond=preferences.getBoolean(TheApplication.KEY2,true);
        // First-launch branch: builds sixty Action objects in memory and saves them in one call.
        // It is guarded only by the flag, not by a look at the table. The flag stays true until
        // the delayed thread commits it, so a launch that ends within that second runs this branch
        // again on the next start.
        if ( TheApplication.newFirst) {
            // Connector.getDatabase() opens the LitePal database, which creates the tables its
            // configuration maps on first open, before saveAll writes into them.
            db=Connector.getDatabase();
            // Collects the rows in the order they are added; saveAll below walks this list in that
            // order.
            List<Action> list = new ArrayList<Action>();
            // Rows 1–10 form the pushups group and take entries 0–9 of TheApplication.pushups, so
            // that array must hold at least ten items or this call throws
            // ArrayIndexOutOfBoundsException. Across all sixty rows the first argument runs from 1
            // to 60, and the final integer is always the first plus ten (here 1 and 11). In rows
            // 1–6 the string literal joins the second and third integers with a dot and ends with
            // a bar: 10 and 45 give "10.45|".
            Action action1 = new Action(1,TheApplication.pushups[0],"Wall Pushups","Pushups",1,10,45,0,2,25,45,0,3,50,45,0,2500,false, false,"10.45|",0,"XOTQzMDg4MTYw",R.drawable.wall_pushups_background,R.drawable.wall_pushups_vedio,"俯卧撑_墙壁式",R.raw.wall_pushups_voice,11);
            Action action2 = new Action(2,TheApplication.pushups[1],"Incline Pushups","Pushups",1,10,45,0,2,20,45,0,3,40,45,0,2500,false, false,"10.45|",0,"XOTQzMDkyMTM2",R.drawable.incline_pushups_background,R.drawable.incline_pushups_vedio,"俯卧撑_上斜式",R.raw.incline_pushups_voice,12);
            Action action3 = new Action(3,TheApplication.pushups[2],"Kneeling Pushups","Pushups",1,10,45,0,2,15,45,0,3,30,45,0,2500,false, false,"10.45|",0,"XOTIxNjgyNzA0",R.drawable.kneeling_pushups_background,R.drawable.kneeling_pushups_vedio,"俯卧撑_膝盖式",R.raw.kneeling_pushups_voice,13);
            // Row 4 passes 8, 12 and 25 in the slots where row 1 passes 10, 25 and 50. Its string
            // becomes "8.45|" to match the leading 8.
            Action action4 = new Action(4,TheApplication.pushups[3],"Half Pushups","Pushups",1,8,45,0,2,12,45,0,2,25,45,0,2500,false, false,"8.45|",0,"XOTIxNjgzMzMy",R.drawable.half_pushups_background,R.drawable.half_pushups_vedio,"俯卧撑_半式",R.raw.half_pushups_voice,14);
            Action action5 = new Action(5,TheApplication.pushups[4],"Full Pushups","Pushups",1,5,45,0,2,10,45,0,2,20,45,0,2500,false, false,"5.45|",0,"XOTQzMTEwMzQ4",R.drawable.full_pushups_background,R.drawable.full_pushups_vedio,"俯卧撑_标准式",R.raw.full_pushups_voice,15);
            Action action6 = new Action(6,TheApplication.pushups[5],"Close Pushups","Pushups",1,5,45,0,2,10,45,0,2,20,45,0,2500,false, false,"5.45|",0,"XOTIxNjgyMTA4",R.drawable.close_pushups_background,R.drawable.close_pushups_vedio,"俯卧撑_窄距式",R.raw.close_pushups_voice,16);
            // From row 7 to row 10 the second boolean argument switches to true, while rows 1–6
            // pass false there. The same split appears in the squats rows 17–20, the pullups rows
            // 27–30 and the handstand rows 57–60. Every legraise and bridges row passes false
            // there.
            Action action7 = new Action(7,TheApplication.pushups[6],"Uneven Pushups","Pushups",1,5,45,0,2,10,45,0,2,20,45,0,2500,false, true,"5.45|",0,"XNjQzOTgzNDA4",R.drawable.uneven_pushups_background,R.drawable.uneven_pushups_vedio,"俯卧撑_偏重式",R.raw.uneven_pushups_voice,17);
            Action action8 = new Action(8,TheApplication.pushups[7],"Half Onearm Pushups","Pushups",1,5,45,0,2,10,45,0,2,20,45,0,2500,false, true,"5.45|",0,"XNjQzOTgzNTky",R.drawable.half_onearm_pushups_background,R.drawable.half_onearm_pushups_vedio,"俯卧撑_单臂半式",R.raw.half_onearm_pushups_voice,18);
            Action action9 = new Action(9,TheApplication.pushups[8],"Lever Pushups","Pushups",1,5,45,0,2,10,45,0,2,20,45,0,2500,false, true,"5.45|",0,"XNjQzOTgzODU2",R.drawable.lever_pushups_background,R.drawable.lever_pushups_vedio,"俯卧撑_杠杆式",R.raw.lever_pushups_voice,19);
            // Apart from names, ids and resources, row 10 differs from row 9 only where it passes
            // 1 and 100 instead of 2 and 20.
            Action action10 = new Action(10,TheApplication.pushups[9],"Onearm Pushups","Pushups",1,5,45,0,2,10,45,0,1,100,45,0,2500,false, true,"5.45|",0,"XNjQzOTg0MDMy",R.drawable.onearm_pushups_background,R.drawable.onearm_pushups_vedio,"俯卧撑_单臂式",R.raw.onearm_pushups_voice,20);
            // Rows 11–20 repeat the same argument layout for TheApplication.squats, indices 0–9,
            // so that array also needs at least ten entries; the id-plus-ten rule gives 11 and 21
            // here.
            Action action11 = new Action(11,TheApplication.squats[0],"Shoulderstand Squats","Squats",1,10,45,0,2,25,45,0,3,50,45,0,2500,false, false,"10.45|",0,"XOTIxNzEzODY4",R.drawable.shoulderstand_squats_background,R.drawable.shoulderstand_squats_vedio,"深蹲_肩倒立式",R.raw.shoulderstand_squats_voice,21);
            Action action12 = new Action(12,TheApplication.squats[1],"Jackknife Squats","Squats",1,10,45,0,2,20,45,0,3,40,45,0,2500,false, false,"10.45|",0,"XOTIxNzAxNDMy",R.drawable.jackknife_squats_background,R.drawable.jackknife_squats_vedio,"深蹲_折刀式",R.raw.jackknife_squats_voice,22);
            Action action13 = new Action(13,TheApplication.squats[2],"Supported Squats","Squats",1,10,45,0,2,15,45,0,3,30,45,0,2500,false, false,"10.45|",0,"XOTIxNzEzNzI4",R.drawable.supported_squats_background,R.drawable.supported_squats_vedio,"深蹲_支撑式",R.raw.supported_squats_voice,23);
            Action action14 = new Action(14,TheApplication.squats[3],"Half Squats","Squats",1,8,45,0,2,35,45,0,2,50,45,0,2500,false, false,"8.45|",0,"XOTIxNzEzNzY0",R.drawable.half_squats_background,R.drawable.half_squats_vedio,"深蹲_半式",R.raw.half_squats_voice,24);
            Action action15 = new Action(15,TheApplication.squats[4],"Full Squats","Squats",1,5,45,0,2,10,45,0,2,30,45,0,2500,false, false,"5.45|",0,"XOTIxNzEzODA0",R.drawable.full_squats_background,R.drawable.full_squats_vedio,"深蹲_标准式",R.raw.full_squats_voice,25);
            Action action16 = new Action(16,TheApplication.squats[5],"Close Squats","Squats",1,5,45,0,2,10,45,0,2,20,45,0,2500,false, false,"5.45|",0,"XOTIxNzEzNjY0",R.drawable.close_squats_background,R.drawable.close_squats_vedio,"深蹲_窄距式",R.raw.close_squats_voice,26);
            Action action17 = new Action(17,TheApplication.squats[6],"Uneven Squats","Squats",1,5,45,0,2,10,45,0,2,20,45,0,2500,false, true,"5.45|",0,"XNjQ0MDkyNTA4",R.drawable.uneven_squats_background,R.drawable.uneven_squats_vedio,"深蹲_偏重式",R.raw.uneven_squats_voice,27);
            Action action18 = new Action(18,TheApplication.squats[7],"Half Oneleg Squats","Squats",1,5,45,0,2,10,45,0,2,20,45,0,2500,false, true,"5.45|",0,"XNjQ0MDkzMjI4",R.drawable.half_oneleg_squats_background,R.drawable.half_oneleg_squats_vedio,"深蹲_单腿半式",R.raw.half_oneleg_squats_voice,28);
            Action action19 = new Action(19,TheApplication.squats[8],"Assisted Oneleg Squats","Squats",1,5,45,0,2,10,45,0,2,20,45,0,2500,false, true,"5.45|",0,"XNjQ0MDkzNDY0",R.drawable.assisted_oneleg_squats_background,R.drawable.assisted_oneleg_squats_vedio,"深蹲_单腿辅助式",R.raw.assisted_oneleg_squats_voice,29);
            Action action20 = new Action(20,TheApplication.squats[9],"Oneleg Squats","Squats",1,5,45,0,2,10,45,0,2,50,45,0,2500,false, true,"5.45|",0,"XNjQ0MDkzODIw",R.drawable.oneleg_squats_background,R.drawable.oneleg_squats_vedio,"深蹲_单腿式",R.raw.oneleg_squats_voice,30);
            // Rows 21–30 take TheApplication.pullups indices 0–9, and the final integer again runs
            // ten above the id, from 31 to 40.
            Action action21 = new Action(21,TheApplication.pullups[0],"Vertical Pullups","Pullups",1,10,45,0,2,20,45,0,3,30,45,0,2500,false, false,"10.45|",0,"XMTc1Nzk5MzU4OA==",R.drawable.vertical_pullups_background,R.drawable.vertical_pullups_vedio,"引体向上_垂直引体",R.raw.vertical_pullups_voice,31);
            Action action22 = new Action(22,TheApplication.pullups[1],"Horizontal Pullups","Pullups",1,10,45,0,2,20,45,0,3,30,45,0,2500,false, false,"10.45|",0,"XMTc1NzkwNTg5Ng==",R.drawable.horizontal_pullups_background,R.drawable.horizontal_pullups_vedio,"引体向上_水平式",R.raw.horizontal_pullups_voice,32);
            Action action23 = new Action(23,TheApplication.pullups[2],"Jackknife Pullups","Pullups",1,10,45,0,2,15,45,0,3,20,45,0,2500,false, false,"10.45|",0,"XMTc1NzkwOTkwOA==",R.drawable.jackknife_pullups_background,R.drawable.jackknife_pullups_vedio,"引体向上_折刀式",R.raw.jackknife_pullups_voice,33);
            Action action24 = new Action(24,TheApplication.pullups[3],"Half Pullups","Pullups",1,8,45,0,2,11,45,0,2,15,45,0,2500,false, false,"8.45|",0,"XMTc1NzkxMzE0MA==",R.drawable.half_pullups_background,R.drawable.half_pullups_vedio,"引体向上_半式",R.raw.half_pullups_voice,34);
            Action action25 = new Action(25,TheApplication.pullups[4],"Full Pullups","Pullups",1,5,45,0,2,8,45,0,2,10,45,0,2500,false, false,"5.45|",0,"XOTQ3MDUyNjc2",R.drawable.full_pullups_background,R.drawable.full_pullups_vedio,"引体向上_标准式",R.raw.full_pullups_voice,35);
            Action action26 = new Action(26,TheApplication.pullups[5],"Close Pullups","Pullups",1,5,45,0,2,8,45,0,2,10,45,0,2500,false, false,"5.45|",0,"XOTQ4MjY1MDYw",R.drawable.close_pullups_background,R.drawable.close_pullups_vedio,"引体向上_窄距式",R.raw.close_pullups_voice,36);
            Action action27 = new Action(27,TheApplication.pullups[6],"Uneven Pullups","Pullups",1,5,45,0,2,7,45,0,2,8,45,0,2500,false, true,"5.45|",0,"XNjQ0MTAwNTA0",R.drawable.uneven_pullups_background,R.drawable.uneven_pullups_vedio,"引体向上_偏重式",R.raw.uneven_pullups_voice,37);
            Action action28 = new Action(28,TheApplication.pullups[7],"Half Onearm Pullups","Pullups",1,4,45,0,2,8,45,0,2,11,45,0,2500,false, true,"5.45|",0,"XNjQ0MTAxMjI4",R.drawable.half_onearm_pullups_background,R.drawable.half_onearm_pullups_vedio,"引体向上_单臂半式",R.raw.half_onearm_pullups_voice,38);
            Action action29 = new Action(29,TheApplication.pullups[8],"Assisted Onearm Pullups","Pullups",1,3,45,0,2,5,45,0,2,7,45,0,2500,false, true,"5.45|",0,"XNjQ0MTAxOTYw",R.drawable.assisted_onearm_pullups_background,R.drawable.assisted_onearm_pullups_vedio,"引体向上_单臂辅助式",R.raw.assisted_onearm_pullups_voice,39);
            Action action30 = new Action(30,TheApplication.pullups[9],"Onearm Pullups","Pullups",1,1,45,0,2,3,45,0,2,6,45,0,2500,false, true,"5.45|",0,"XNjQ0MTAyMTAw",R.drawable.onearm_pullups_background,R.drawable.onearm_pullups_vedio,"引体向上_单臂式",R.raw.onearm_pullups_voice,40);
            // Rows 31–40 take TheApplication.legraise indices 0–9. The patch branch below later
            // forces isRightAndLeft false on rows 37–40 of this group.
            Action action31=new Action(31,TheApplication.legraise[0],"Kneetucks Legraise","Legraise",1,10,45,0,2,25,45,0,3,40,45,0,2500,false,false,"10.45|",0,"XOTIxNzAxMzI4",R.drawable.kneetucks_legraise_background,R.drawable.kneetucks_legraise_vedio,"举腿_坐姿屈膝",R.raw.kneetucks_legraise_voice,41);
            Action action32=new Action(32,TheApplication.legraise[1],"Flatkneeraise Legraise","Legraise",1,10,45,0,2,20,45,0,3,35,45,0,2500,false,false,"10.45|",0,"XOTIxNjg4OTQ0",R.drawable.flatkneeraise_legraise_background,R.drawable.flatkneeraise_legraise_vedio,"举腿_平卧抬膝",R.raw.flatkneeraise_legraise_voice,42);
            Action action33=new Action(33,TheApplication.legraise[2],"Flatbent Legraise","Legraise",1,10,45,0,2,15,45,0,3,30,45,0,2500,false,false,"10.45|",0,"XOTIxNzAxMjEy",R.drawable.flatbent_legraise_background,R.drawable.flatbent_legraise_vedio,"举腿_平卧屈",R.raw.flatbent_legraise_voice,43);
            Action action34=new Action(34,TheApplication.legraise[3],"Flatfrog Legraise","Legraise",1,8,45,0,2,15,45,0,3,25,45,0,2500,false,false,"8.45|",0,"XNjQ0MTA0Njky",R.drawable.flatfrog_legraise_background,R.drawable.flatfrog_legraise_vedio,"举腿_平卧蛙",R.raw.flatfrog_legraise_voice,44);
            Action action35=new Action(35,TheApplication.legraise[4],"Flatstraight Legraise","Legraise",1,5,45,0,2,10,45,0,2,20,45,0,2500,false,false,"5.45|",0,"XOTIxNzAxMjY4",R.drawable.flatstraight_legraise_background,R.drawable.flatstraight_legraise_vedio,"举腿_平卧直",R.raw.flatstraight_legraise_voice,45);
            Action action36=new Action(36,TheApplication.legraise[5],"Hangingknee Legraise","Legraise",1,5,45,0,2,10,45,0,2,15,45,0,2500,false,false,"5.45|",0,"XOTQ3MTA5NzIw",R.drawable.hangingknee_legraise_background,R.drawable.hangingknee_legraise_vedio,"举腿_悬垂屈膝",R.raw.hangingknee_legraise_voice,46);
            Action action37=new Action(37,TheApplication.legraise[6],"Hangingbent Legraise","Legraise",1,5,45,0,2,10,45,0,2,15,45,0,2500,false,false,"5.45|",0,"XOTIxNjkwNTg4",R.drawable.hangingbent_legraise_background,R.drawable.hangingbent_legraise_vedio,"举腿_悬垂屈",R.raw.hangingbent_legraise_voice,47);
            Action action38=new Action(38,TheApplication.legraise[7],"Hangingfrog Legraise","Legraise",1,5,45,0,2,10,45,0,2,15,45,0,2500,false,false,"5.45|",0,"XNjQ0MTEwMDUy",R.drawable.hangingfrog_legraise_background,R.drawable.hangingfrog_legraise_vedio,"举腿_悬垂蛙",R.raw.hangingfrog_legraise_voice,48);
            Action action39=new Action(39,TheApplication.legraise[8],"Partialstraight Legraise","Legraise",1,5,45,0,2,10,45,0,2,15,45,0,2500,false,false,"5.45|",0,"XOTIxNjkwNTA4",R.drawable.partialstraight_legraise_background,R.drawable.partialstraight_legraise_vedio,"举腿_悬垂半",R.raw.partialstraight_legraise_voice,49);
            Action action40=new Action(40,TheApplication.legraise[9],"Hangingstraight Legraise","Legraise",1,5,45,0,2,10,45,0,2,30,45,0,2500,false,false,"5.45|",0,"XOTIxNzAxNDAw",R.drawable.hangingstraight_legraise_background,R.drawable.hangingstraight_legraise_vedio,"举腿_悬垂直",R.raw.hangingstraight_legraise_voice,50);
            // Rows 41–50 take TheApplication.bridges indices 0–9. Rows 47–50 of this group also
            // get isRightAndLeft forced false by the patch branch.
            Action action41=new Action(41,TheApplication.bridges[0],"Shortbridges Bridges","Bridges",1,10,45,0,2,25,45,0,3,50,45,0,2500,false,false,"10.45|",0,"XOTQ3MDcyMDcy",R.drawable.shortbridges_bridges_background,R.drawable.shortbridges_bridges_vedio,"桥_短桥",R.raw.shortbridges_bridges_voice,51);
            Action action42=new Action(42,TheApplication.bridges[1],"Straightbridges Bridges","Bridges",1,10,45,0,2,20,45,0,3,40,45,0,2500,false,false,"10.45|",0,"XMTc1Nzk5OTczMg==",R.drawable.straightbridges_bridges_background,R.drawable.straightbridges_bridges_vedio,"桥_直桥",R.raw.straightbridges_bridges_voice,52);
            Action action43=new Action(43,TheApplication.bridges[2],"Angledbridges Bridges","Bridges",1,8,45,0,2,15,45,0,3,30,45,0,2500,false,false,"10.45|",0,"XOTQ1NTkzNzE2",R.drawable.angledbridges_bridges_background,R.drawable.angledbridges_bridges_vedio,"桥_高低桥",R.raw.angledbridges_bridges_voice,53);
            Action action44=new Action(44,TheApplication.bridges[3],"Headbridges Bridges","Bridges",1,8,45,0,2,15,45,0,2,25,45,0,2500,false,false,"8.45|",0,"XOTQ1NTk1MDY4",R.drawable.headbridges_bridges_background,R.drawable.headbridges_bridges_vedio,"桥_顶桥",R.raw.headbridges_bridges_voice,54);
            Action action45=new Action(45,TheApplication.bridges[4],"Halfbridges Bridges","Bridges",1,8,45,0,2,15,45,0,2,20,45,0,2500,false,false,"5.45|",0,"XOTQ3MDYyMDY4",R.drawable.halfbridges_bridges_background,R.drawable.halfbridges_bridges_vedio,"桥_半桥",R.raw.halfbridges_bridges_voice,55);
            Action action46=new Action(46,TheApplication.bridges[5],"Fullbridges Bridges","Bridges",1,6,45,0,2,10,45,0,2,15,45,0,2500,false,false,"5.45|",0,"XOTQ3MDY0NTY4",R.drawable.fullbridges_bridges_background,R.drawable.fullbridges_bridges_vedio,"桥_标准桥",R.raw.fullbridges_bridges_voice,56);
            Action action47=new Action(47,TheApplication.bridges[6],"DownWalking Bridges","Bridges",1,3,45,0,2,6,45,0,2,10,45,0,2500,false,false,"5.45|",0,"XNjQzOTcxOTM2",R.drawable.down_walking_bridges_background,R.drawable.down_walking_bridges_vedio,"桥_下行桥",R.raw.down_walking_bridges_voice,57);
            Action action48=new Action(48,TheApplication.bridges[7],"UpWalking Bridges","Bridges",1,2,45,0,2,4,45,0,2,8,45,0,2500,false,false,"5.45|",0,"XNjQzOTcyMzQw",R.drawable.up_walking_bridges_background,R.drawable.up_walking_bridges_vedio,"桥_上行桥",R.raw.up_walking_bridges_voice,58);
            Action action49=new Action(49,TheApplication.bridges[8],"Closing Bridges","Bridges",1,1,45,0,2,3,45,0,2,6,45,0,2500,false,false,"5.45|",0,"XNjQzOTcyNjQ0",R.drawable.closing_bridges_background,R.drawable.closing_bridges_vedio,"桥_合桥",R.raw.closing_bridges_voice,59);
            Action action50=new Action(50,TheApplication.bridges[9],"StandToStand Bridges","Bridges",1,1,45,0,2,3,45,0,2,30,45,0,2500,false,false,"5.45|",0,"XNjQzOTc0MTky",R.drawable.stand_to_stand_bridges_background,R.drawable.stand_to_stand_bridges_vedio,"桥_铁板桥",R.raw.stand_to_stand_bridges_voice,60);
            // Rows 51–60 take TheApplication.handstandpushup. Each passes the shared
            // R.drawable.handstandpushup_bg where the other groups pass a per-row _vedio drawable,
            // and an empty string where the other groups pass a non-empty one. Rows 51–53 also
            // pass true for the first boolean and 1000 instead of 2500.
            Action action51=new Action(51,TheApplication.handstandpushup[0],"Wall1 Handstandpushups","Handstandpushups",1,30,45,0,1,60,45,0,1,120,45,0,1000,true,false,"10.45|",0,"",R.drawable.wall1_handstandpushups_background,R.drawable.handstandpushup_bg,"倒立撑_靠墙顶立",R.raw.wall1_handstandpushups_voice,61);
            Action action52=new Action(52,TheApplication.handstandpushup[1],"Crow Handstandpushups","Handstandpushups",1,10,45,0,1,30,45,0,1,60,45,0,1000,true,false,"10.45|",0,"",R.drawable.crow_handstandpushups_background,R.drawable.handstandpushup_bg,"倒立撑_乌鸦式",R.raw.crow_handstandpushups_voice,62);
            Action action53=new Action(53,TheApplication.handstandpushup[2],"Wall2 Handstandpushups","Handstandpushups",1,30,45,0,1,60,45,0,1,120,45,0,1000,true,false,"10.45|",0,"",R.drawable.wall2_handstandpushups_background,R.drawable.handstandpushup_bg,"倒立撑_靠墙倒立",R.raw.wall2_handstandpushups_voice,63);
            // Row 54 returns to the values the other groups use in those two slots: false for the
            // first boolean and 2500.
            Action action54=new Action(54,TheApplication.handstandpushup[3],"Half Handstandpushups","Handstandpushups",1,5,45,0,2,10,45,0,2,20,45,0,2500,false,false,"8.45|",0,"",R.drawable.half_handstandpushups_background,R.drawable.handstandpushup_bg,"倒立撑_半式",R.raw.half_handstandpushups_voice,64);
            Action action55=new Action(55,TheApplication.handstandpushup[4],"Full Handstandpushups","Handstandpushups",1,5,45,0,2,10,45,0,2,15,45,0,2500,false,false,"5.45|",0,"",R.drawable.full_handstandpushups_background,R.drawable.handstandpushup_bg,"倒立撑_标准式",R.raw.full_handstandpushups_voice,65);
            Action action56=new Action(56,TheApplication.handstandpushup[5],"Close Handstandpushups","Handstandpushups",1,5,45,0,2,9,45,0,2,12,45,0,2500,false,false,"5.45|",0,"",R.drawable.close_handstandpushups_background,R.drawable.handstandpushup_bg,"倒立撑_窄距式",R.raw.close_handstandpushups_voice,66);
            Action action57=new Action(57,TheApplication.handstandpushup[6],"Uneven Handstandpushups","Handstandpushups",1,5,45,0,2,8,45,0,2,10,45,0,2500,false,true,"5.45|",0,"",R.drawable.uneven_handstandpushups_background,R.drawable.handstandpushup_bg,"倒立撑_偏重式",R.raw.uneven_handstandpushups_voice,67);
            Action action58=new Action(58,TheApplication.handstandpushup[7],"Half Onearm Handstandpushups","Handstandpushups",1,4,45,0,2,6,45,0,2,8,45,0,2500,false,true,"5.45|",0,"",R.drawable.half_onearm_handstandpushups_background,R.drawable.handstandpushup_bg,"倒立撑_单臂半式",R.raw.half_onearm_handstandpushups_voice,68);
            Action action59=new Action(59,TheApplication.handstandpushup[8],"Lever Handstandpushups","Handstandpushups",1,3,45,0,2,4,45,0,2,6,45,0,2500,false,true,"5.45|",0,"",R.drawable.lever_handstandpushups_background,R.drawable.handstandpushup_bg,"倒立撑_杠杆式",R.raw.lever_handstandpushups_voice,69);
            Action action60=new Action(60,TheApplication.handstandpushup[9],"Onearm Handstandpushups","Handstandpushups",1,1,45,0,2,2,45,0,1,5,45,0,2500,false,true,"5.45|",0,"",R.drawable.onearm_handstandpushups_background,R.drawable.handstandpushup_bg,"倒立撑_单臂式",R.raw.onearm_handstandpushups_voice,70);
            // Adds all sixty rows in id order; a row built above but left out of these add calls
            // would never be saved.
            list.add(action1);list.add(action2);list.add(action3);list.add(action4);list.add(action5);list.add(action6);list.add(action7);list.add(action8);list.add(action9);list.add(action10);list.add(action11);list.add(action12);list.add(action13);list.add(action14);list.add(action15);list.add(action16);list.add(action17);list.add(action18);list.add(action19);list.add(action20);
            list.add(action21);list.add(action22);list.add(action23);list.add(action24);list.add(action25);list.add(action26);list.add(action27);list.add(action28);list.add(action29);list.add(action30);list.add(action31);list.add(action32);list.add(action33);list.add(action34);list.add(action35);
            list.add(action36);list.add(action37);list.add(action38);list.add(action39);list.add(action40);list.add(action41);list.add(action42);list.add(action43);list.add(action44);list.add(action45);list.add(action46);list.add(action47);list.add(action48);list.add(action49);list.add(action50);
            list.add(action51);list.add(action52);list.add(action53);list.add(action54);list.add(action55);list.add(action56);list.add(action57);list.add(action58);list.add(action59);list.add(action60);
            // Writes every Action in the list through LitePal in one call. Nothing in this branch
            // deletes existing rows before inserting, so the only guard against a second insert is
            // the flag.
            DataSupport.saveAll(list);
            // The editor here writes only the timestamp. The two flag keys are left untouched in
            // this branch and are cleared later by the navigation thread.
            SharedPreferences.Editor editor = preferences.edit();
            // Stores the value of MainUtils.getTime() as a string under TheApplication.TIME, so
            // readers must parse it back. It is written only on this first-launch path and never
            // on the patch path.
            editor.putString(TheApplication.TIME,String.valueOf(MainUtils.getTime()));
            // commit() writes synchronously on the main thread, so the timestamp is on disk before
            // the navigation thread is started.
            editor.commit();
        }else if(TheApplication.newSecond){
            // Opens the LitePal database first, so any table creation its configuration calls for
            // happens before the updates run.
            db=Connector.getDatabase();
            // One ContentValues is reused for all sixty updates. Its keys are column names, and
            // each update writes only the keys present at that moment.
            ContentValues values=new ContentValues();
            values.put("background_detail",R.drawable.wall_pushups_background);
            values.put("vedioImage",R.drawable.wall_pushups_vedio);
            values.put("voice",R.raw.wall_pushups_voice);
            // Updates every row whose actionID equals the string "1", which is bound to the ?
            // placeholder. If no row matches, the call changes nothing, so a table lacking these
            // ids is left as it was.
            DataSupport.updateAll(Action.class,values,"actionID = ?",String.valueOf(1));
            // Clearing between rows keeps one row's values out of the next update. This matters
            // where rows 37–40 and 47–50 add isRightAndLeft: without clear(), the false put for
            // row 40 would also be written to row 41.
            values.clear();
            values.put("background_detail",R.drawable.incline_pushups_background);
            values.put("vedioImage",R.drawable.incline_pushups_vedio);
            values.put("voice",R.raw.incline_pushups_voice);
            DataSupport.updateAll(Action.class,values,"actionID = ?",String.valueOf(2));
            values.clear();
            values.put("background_detail",R.drawable.kneeling_pushups_background);
            values.put("vedioImage",R.drawable.kneeling_pushups_vedio);
            values.put("voice",R.raw.kneeling_pushups_voice);
            DataSupport.updateAll(Action.class,values,"actionID = ?",String.valueOf(3));
            values.clear();
            values.put("background_detail",R.drawable.half_pushups_background);
            values.put("vedioImage",R.drawable.half_pushups_vedio);
            values.put("voice",R.raw.half_pushups_voice);
            DataSupport.updateAll(Action.class,values,"actionID = ?",String.valueOf(4));
            values.clear();
            values.put("background_detail",R.drawable.full_pushups_background);
            values.put("vedioImage",R.drawable.full_pushups_vedio);
            values.put("voice",R.raw.full_pushups_voice);
            DataSupport.updateAll(Action.class,values,"actionID = ?",String.valueOf(5));
            values.clear();
            values.put("background_detail",R.drawable.close_pushups_background);
            values.put("vedioImage",R.drawable.close_pushups_vedio);
            values.put("voice",R.raw.close_pushups_voice);
            DataSupport.updateAll(Action.class,values,"actionID = ?",String.valueOf(6));
            values.clear();
            values.put("background_detail",R.drawable.uneven_pushups_background);
            values.put("vedioImage",R.drawable.uneven_pushups_vedio);
            values.put("voice",R.raw.uneven_pushups_voice);
            DataSupport.updateAll(Action.class,values,"actionID = ?",String.valueOf(7));
            values.clear();
            values.put("background_detail",R.drawable.half_onearm_pushups_background);
            values.put("vedioImage",R.drawable.half_onearm_pushups_vedio);
            values.put("voice",R.raw.half_onearm_pushups_voice);
            DataSupport.updateAll(Action.class,values,"actionID = ?",String.valueOf(8));
            values.clear();
            values.put("background_detail",R.drawable.lever_pushups_background);
            values.put("vedioImage",R.drawable.lever_pushups_vedio);
            values.put("voice",R.raw.lever_pushups_voice);
            DataSupport.updateAll(Action.class,values,"actionID = ?",String.valueOf(9));
            values.clear();
            values.put("background_detail",R.drawable.onearm_pushups_background);
            values.put("vedioImage",R.drawable.onearm_pushups_vedio);
            values.put("voice",R.raw.onearm_pushups_voice);
            DataSupport.updateAll(Action.class,values,"actionID = ?",String.valueOf(10));
            values.clear();
            values.put("background_detail",R.drawable.shoulderstand_squats_background);
            values.put("vedioImage",R.drawable.shoulderstand_squats_vedio);
            values.put("voice",R.raw.shoulderstand_squats_voice);
            DataSupport.updateAll(Action.class,values,"actionID = ?",String.valueOf(11));
            values.clear();
            values.put("background_detail",R.drawable.jackknife_squats_background);
            values.put("vedioImage",R.drawable.jackknife_squats_vedio);
            values.put("voice",R.raw.jackknife_squats_voice);
            DataSupport.updateAll(Action.class,values,"actionID = ?",String.valueOf(12));
            values.clear();
            values.put("background_detail",R.drawable.supported_squats_background);
            values.put("vedioImage",R.drawable.supported_squats_vedio);
            values.put("voice",R.raw.supported_squats_voice);
            DataSupport.updateAll(Action.class,values,"actionID = ?",String.valueOf(13));
            values.clear();
            values.put("background_detail",R.drawable.half_squats_background);
            values.put("vedioImage",R.drawable.half_squats_vedio);
            values.put("voice",R.raw.half_squats_voice);
            DataSupport.updateAll(Action.class,values,"actionID = ?",String.valueOf(14));
            values.clear();
            values.put("background_detail",R.drawable.full_squats_background);
            values.put("vedioImage",R.drawable.full_squats_vedio);
            values.put("voice",R.raw.full_squats_voice);
            DataSupport.updateAll(Action.class,values,"actionID = ?",String.valueOf(15));
            values.clear();
            values.put("background_detail",R.drawable.close_squats_background);
            values.put("vedioImage",R.drawable.close_squats_vedio);
            values.put("voice",R.raw.close_squats_voice);
            DataSupport.updateAll(Action.class,values,"actionID = ?",String.valueOf(16));
            values.clear();
            values.put("background_detail",R.drawable.uneven_squats_background);
            values.put("vedioImage",R.drawable.uneven_squats_vedio);
            values.put("voice",R.raw.uneven_squats_voice);
            DataSupport.updateAll(Action.class,values,"actionID = ?",String.valueOf(17));
            values.clear();
            values.put("background_detail",R.drawable.half_oneleg_squats_background);
            values.put("vedioImage",R.drawable.half_oneleg_squats_vedio);
            values.put("voice",R.raw.half_oneleg_squats_voice);
            DataSupport.updateAll(Action.class,values,"actionID = ?",String.valueOf(18));
            values.clear();
            values.put("background_detail",R.drawable.assisted_oneleg_squats_background);
            values.put("vedioImage",R.drawable.assisted_oneleg_squats_vedio);
            values.put("voice",R.raw.assisted_oneleg_squats_voice);
            DataSupport.updateAll(Action.class,values,"actionID = ?",String.valueOf(19));
            values.clear();
            values.put("background_detail",R.drawable.oneleg_squats_background);
            values.put("vedioImage",R.drawable.oneleg_squats_vedio);
            values.put("voice",R.raw.oneleg_squats_voice);
            DataSupport.updateAll(Action.class,values,"actionID = ?",String.valueOf(20));
            values.clear();
            values.put("background_detail",R.drawable.vertical_pullups_background);
            values.put("vedioImage",R.drawable.vertical_pullups_vedio);
            values.put("voice",R.raw.vertical_pullups_voice);
            DataSupport.updateAll(Action.class,values,"actionID = ?",String.valueOf(21));
            values.clear();
            values.put("background_detail",R.drawable.horizontal_pullups_background);
            values.put("vedioImage",R.drawable.horizontal_pullups_vedio);
            values.put("voice",R.raw.horizontal_pullups_voice);
            DataSupport.updateAll(Action.class,values,"actionID = ?",String.valueOf(22));
            values.clear();
            values.put("background_detail",R.drawable.jackknife_pullups_background);
            values.put("vedioImage",R.drawable.jackknife_pullups_vedio);
            values.put("voice",R.raw.jackknife_pullups_voice);
            DataSupport.updateAll(Action.class,values,"actionID = ?",String.valueOf(23));
            values.clear();
            values.put("background_detail",R.drawable.half_pullups_background);
            values.put("vedioImage",R.drawable.half_pullups_vedio);
            values.put("voice",R.raw.half_pullups_voice);
            DataSupport.updateAll(Action.class,values,"actionID = ?",String.valueOf(24));
            values.clear();
            values.put("background_detail",R.drawable.full_pullups_background);
            values.put("vedioImage",R.drawable.full_pullups_vedio);
            values.put("voice",R.raw.full_pullups_voice);
            DataSupport.updateAll(Action.class,values,"actionID = ?",String.valueOf(25));
            values.clear();
            values.put("background_detail",R.drawable.close_pullups_background);
            values.put("vedioImage",R.drawable.close_pullups_vedio);
            values.put("voice",R.raw.close_pullups_voice);
            DataSupport.updateAll(Action.class,values,"actionID = ?",String.valueOf(26));
            values.clear();
            values.put("background_detail",R.drawable.uneven_pullups_background);
            values.put("vedioImage",R.drawable.uneven_pullups_vedio);
            values.put("voice",R.raw.uneven_pullups_voice);
            DataSupport.updateAll(Action.class,values,"actionID = ?",String.valueOf(27));
            values.clear();
            values.put("background_detail",R.drawable.half_onearm_pullups_background);
            values.put("vedioImage",R.drawable.half_onearm_pullups_vedio);
            values.put("voice",R.raw.half_onearm_pullups_voice);
            DataSupport.updateAll(Action.class,values,"actionID = ?",String.valueOf(28));
            values.clear();
            values.put("background_detail",R.drawable.assisted_onearm_pullups_background);
            values.put("vedioImage",R.drawable.assisted_onearm_pullups_vedio);
            values.put("voice",R.raw.assisted_onearm_pullups_voice);
            DataSupport.updateAll(Action.class,values,"actionID = ?",String.valueOf(29));
            values.clear();
            values.put("background_detail",R.drawable.onearm_pullups_background);
            values.put("vedioImage",R.drawable.onearm_pullups_vedio);
            values.put("voice",R.raw.onearm_pullups_voice);
            DataSupport.updateAll(Action.class,values,"actionID = ?",String.valueOf(30));
            values.clear();
            values.put("background_detail",R.drawable.kneetucks_legraise_background);
            values.put("vedioImage",R.drawable.kneetucks_legraise_vedio);
            values.put("voice",R.raw.kneetucks_legraise_voice);
            DataSupport.updateAll(Action.class,values,"actionID = ?",String.valueOf(31));
            values.clear();
            values.put("background_detail",R.drawable.flatkneeraise_legraise_background);
            values.put("vedioImage",R.drawable.flatkneeraise_legraise_vedio);
            values.put("voice",R.raw.flatkneeraise_legraise_voice);
            DataSupport.updateAll(Action.class,values,"actionID = ?",String.valueOf(32));
            values.clear();
            values.put("background_detail",R.drawable.flatbent_legraise_background);
            values.put("vedioImage",R.drawable.flatbent_legraise_vedio);
            values.put("voice",R.raw.flatbent_legraise_voice);
            DataSupport.updateAll(Action.class,values,"actionID = ?",String.valueOf(33));
            values.clear();
            values.put("background_detail",R.drawable.flatfrog_legraise_background);
            values.put("vedioImage",R.drawable.flatfrog_legraise_vedio);
            values.put("voice",R.raw.flatfrog_legraise_voice);
            DataSupport.updateAll(Action.class,values,"actionID = ?",String.valueOf(34));
            values.clear();
            values.put("background_detail",R.drawable.flatstraight_legraise_background);
            values.put("vedioImage",R.drawable.flatstraight_legraise_vedio);
            values.put("voice",R.raw.flatstraight_legraise_voice);
            DataSupport.updateAll(Action.class,values,"actionID = ?",String.valueOf(35));
            values.clear();
            values.put("background_detail",R.drawable.hangingknee_legraise_background);
            values.put("vedioImage",R.drawable.hangingknee_legraise_vedio);
            values.put("voice",R.raw.hangingknee_legraise_voice);
            DataSupport.updateAll(Action.class,values,"actionID = ?",String.valueOf(36));
            values.clear();
            values.put("background_detail",R.drawable.hangingbent_legraise_background);
            values.put("vedioImage",R.drawable.hangingbent_legraise_vedio);
            values.put("voice",R.raw.hangingbent_legraise_voice);
            // Rows 37–40 and 47–50 are the only rows here that change a column besides the three
            // resource ids; on each of them isRightAndLeft is set to false.
            values.put("isRightAndLeft",false);
            DataSupport.updateAll(Action.class,values,"actionID = ?",String.valueOf(37));
            values.clear();
            values.put("background_detail",R.drawable.hangingfrog_legraise_background);
            values.put("vedioImage",R.drawable.hangingfrog_legraise_vedio);
            values.put("voice",R.raw.hangingfrog_legraise_voice);
            values.put("isRightAndLeft",false);
            DataSupport.updateAll(Action.class,values,"actionID = ?",String.valueOf(38));
            values.clear();
            values.put("background_detail",R.drawable.partialstraight_legraise_background);
            values.put("vedioImage",R.drawable.partialstraight_legraise_vedio);
            values.put("voice",R.raw.partialstraight_legraise_voice);
            values.put("isRightAndLeft",false);
            DataSupport.updateAll(Action.class,values,"actionID = ?",String.valueOf(39));
            values.clear();
            values.put("background_detail",R.drawable.hangingstraight_legraise_background);
            values.put("vedioImage",R.drawable.hangingstraight_legraise_vedio);
            values.put("voice",R.raw.hangingstraight_legraise_voice);
            values.put("isRightAndLeft",false);
            DataSupport.updateAll(Action.class,values,"actionID = ?",String.valueOf(40));
            values.clear();
            values.put("background_detail",R.drawable.shortbridges_bridges_background);
            values.put("vedioImage",R.drawable.shortbridges_bridges_vedio);
            values.put("voice",R.raw.shortbridges_bridges_voice);
            DataSupport.updateAll(Action.class,values,"actionID = ?",String.valueOf(41));
            values.clear();
            values.put("background_detail",R.drawable.straightbridges_bridges_background);
            values.put("vedioImage",R.drawable.straightbridges_bridges_vedio);
            values.put("voice",R.raw.straightbridges_bridges_voice);
            DataSupport.updateAll(Action.class,values,"actionID = ?",String.valueOf(42));
            values.clear();
            values.put("background_detail",R.drawable.angledbridges_bridges_background);
            values.put("vedioImage",R.drawable.angledbridges_bridges_vedio);
            values.put("voice",R.raw.angledbridges_bridges_voice);
            DataSupport.updateAll(Action.class,values,"actionID = ?",String.valueOf(43));
            values.clear();
            values.put("background_detail",R.drawable.headbridges_bridges_background);
            values.put("vedioImage",R.drawable.headbridges_bridges_vedio);
            values.put("voice",R.raw.headbridges_bridges_voice);
            DataSupport.updateAll(Action.class,values,"actionID = ?",String.valueOf(44));
            values.clear();
            values.put("background_detail",R.drawable.halfbridges_bridges_background);
            values.put("vedioImage",R.drawable.halfbridges_bridges_vedio);
            values.put("voice",R.raw.halfbridges_bridges_voice);
            DataSupport.updateAll(Action.class,values,"actionID = ?",String.valueOf(45));
            values.clear();
            values.put("background_detail",R.drawable.fullbridges_bridges_background);
            values.put("vedioImage",R.drawable.fullbridges_bridges_vedio);
            values.put("voice",R.raw.fullbridges_bridges_voice);
            DataSupport.updateAll(Action.class,values,"actionID = ?",String.valueOf(46));
            values.clear();
            values.put("background_detail",R.drawable.down_walking_bridges_background);
            values.put("vedioImage",R.drawable.down_walking_bridges_vedio);
            values.put("voice",R.raw.down_walking_bridges_voice);
            values.put("isRightAndLeft",false);
            // Row 47 starts the second run of isRightAndLeft resets; rows 41–46 between the two
            // runs leave that column as it was.
            DataSupport.updateAll(Action.class,values,"actionID = ?",String.valueOf(47));
            values.clear();
            values.put("background_detail",R.drawable.up_walking_bridges_background);
            values.put("vedioImage",R.drawable.up_walking_bridges_vedio);
            values.put("voice",R.raw.up_walking_bridges_voice);
            values.put("isRightAndLeft",false);
            DataSupport.updateAll(Action.class,values,"actionID = ?",String.valueOf(48));
            values.clear();
            values.put("background_detail",R.drawable.closing_bridges_background);
            values.put("vedioImage",R.drawable.closing_bridges_vedio);
            values.put("voice",R.raw.closing_bridges_voice);
            values.put("isRightAndLeft",false);
            DataSupport.updateAll(Action.class,values,"actionID = ?",String.valueOf(49));
            values.clear();
            values.put("background_detail",R.drawable.stand_to_stand_bridges_background);
            values.put("vedioImage",R.drawable.stand_to_stand_bridges_vedio);
            values.put("voice",R.raw.stand_to_stand_bridges_voice);
            values.put("isRightAndLeft",false);
            DataSupport.updateAll(Action.class,values,"actionID = ?",String.valueOf(50));
            values.clear();
            values.put("background_detail",R.drawable.wall1_handstandpushups_background);
            // All ten handstand rows, 51 to 60, get the same shared handstandpushup_bg drawable
            // for vedioImage, matching what the seeding branch passes for them.
            values.put("vedioImage", R.drawable.handstandpushup_bg);
            values.put("voice",R.raw.wall1_handstandpushups_voice);
            DataSupport.updateAll(Action.class,values,"actionID = ?",String.valueOf(51));
            values.clear();
            values.put("background_detail",R.drawable.crow_handstandpushups_background);
            values.put("vedioImage",R.drawable.handstandpushup_bg);
            values.put("voice",R.raw.crow_handstandpushups_voice);
            DataSupport.updateAll(Action.class,values,"actionID = ?",String.valueOf(52));
            values.clear();
            values.put("background_detail",R.drawable.wall2_handstandpushups_background);
            values.put("vedioImage",R.drawable.handstandpushup_bg);
            values.put("voice",R.raw.wall2_handstandpushups_voice);
            DataSupport.updateAll(Action.class,values,"actionID = ?",String.valueOf(53));
            values.clear();
            values.put("background_detail",R.drawable.half_handstandpushups_background);
            values.put("vedioImage",R.drawable.handstandpushup_bg);
            values.put("voice",R.raw.half_handstandpushups_voice);
            DataSupport.updateAll(Action.class,values,"actionID = ?",String.valueOf(54));
            values.clear();
            values.put("background_detail",R.drawable.full_handstandpushups_background);
            values.put("vedioImage",R.drawable.handstandpushup_bg);
            values.put("voice",R.raw.full_handstandpushups_voice);
            DataSupport.updateAll(Action.class,values,"actionID = ?",String.valueOf(55));
            values.clear();
            values.put("background_detail",R.drawable.close_handstandpushups_background);
            values.put("vedioImage",R.drawable.handstandpushup_bg);
            values.put("voice",R.raw.close_handstandpushups_voice);
            DataSupport.updateAll(Action.class,values,"actionID = ?",String.valueOf(56));
            values.clear();
            values.put("background_detail",R.drawable.uneven_handstandpushups_background);
            values.put("vedioImage",R.drawable.handstandpushup_bg);
            values.put("voice",R.raw.uneven_handstandpushups_voice);
            DataSupport.updateAll(Action.class,values,"actionID = ?",String.valueOf(57));
            values.clear();
            values.put("background_detail",R.drawable.half_onearm_handstandpushups_background);
            values.put("vedioImage",R.drawable.handstandpushup_bg);
            values.put("voice",R.raw.half_onearm_handstandpushups_voice);
            DataSupport.updateAll(Action.class,values,"actionID = ?",String.valueOf(58));
            values.clear();
            values.put("background_detail",R.drawable.lever_handstandpushups_background);
            values.put("vedioImage",R.drawable.handstandpushup_bg);
            values.put("voice",R.raw.lever_handstandpushups_voice);
            DataSupport.updateAll(Action.class,values,"actionID = ?",String.valueOf(59));
            values.clear();
            values.put("background_detail",R.drawable.onearm_handstandpushups_background);
            values.put("vedioImage",R.drawable.handstandpushup_bg);
            values.put("voice",R.raw.onearm_handstandpushups_voice);
            // Row 60 is the last update. Nothing in this branch records that the patch ran; that
            // is left to the delayed thread's KEY2 write.
            DataSupport.updateAll(Action.class,values,"actionID = ?",String.valueOf(60));
        }

        // Navigation runs on a plain background thread started after all database work, so the
        // sleep below is added on top of however long seeding or patching took. The lambda
        // captures the activity, which keeps it reachable until the thread ends.
        new Thread(() -> {
            try {
                // Holds for one second before choosing the next screen; startActivity and finish
                // are then called from this thread rather than the main thread.
                Thread.sleep(1000);
                // Reads the static flags rather than the preferences, so the choice reflects what
                // onCreate saw at launch even though the file is about to change.
                if(TheApplication.newFirst||TheApplication.newSecond) {
                    // Both keys are cleared together whichever branch ran. After a first launch
                    // the patch branch therefore does not run on later starts, since it needs KEY1
                    // false with KEY2 still true.
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean(TheApplication.KEY1,false);
                    editor.putBoolean(TheApplication.KEY2,false);
                    // commit() blocks this thread until the write finishes, so the flags are
                    // stored before WelcomeActivity opens. If the process ends during the sleep,
                    // both flags keep their old values and the same branch repeats on the next
                    // launch.
                    editor.commit();
                    // A launch that did setup work goes to WelcomeActivity.
                    startActivity(new Intent(LoadingActivity.this, WelcomeActivity.class));
                    // finish() removes the loading screen from the back stack, so Back from the
                    // next screen does not return here.
                    finish();
                }else{
                    // Ordinary launches, with both flags already false, go straight to
                    // MainActivity and write nothing to the preferences.
                    startActivity(new Intent(LoadingActivity.this, MainActivity.class));
                    finish();
                }
            }catch(InterruptedException e) {
                // If the sleep is interrupted, neither startActivity nor finish runs and the flags
                // are not cleared, so the activity remains on the loading layout.
                e.printStackTrace();
            }
        }).start();
    }

    /**
     * Reports the resume to the analytics agent after the framework's own onResume; it pairs with
     * the onPause call below.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * Reports the pause to the analytics agent after the framework's onPause. This also runs when
     * the navigation thread's finish() takes the activity off screen.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
