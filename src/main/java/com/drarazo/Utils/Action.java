/*
 * Holds one exercise as a stored row: its names, a branch text, three difficulty tiers,
 * free-training data, and background, video and voice references. It extends LitePal's
 * DataSupport, so instances are saved and looked up through that library; ActionDetail loads one
 * with DataSupport.find(Action.class, actionID). ActionDetail then copies the names, rap,
 * background, voiceID and the two boolean flags, and takes count and rest from a single tier.
 * Apart from the two constructors, the class is plain getters and setters with no checks or
 * derived values.
 */
package com.drarazo.Utils;

import org.litepal.crud.DataSupport;

/**
 * Each difficulty tier is four parallel ints (group, count, relax, result). ActionDetail maps its
 * difficulty strings onto them: "beginner" to begin, "intermediate" to middle and "progression" to
 * hard.
 */
public class Action extends DataSupport{

	private int actionID;// 每个动作的唯一标识
	private String actionNameCn;// 动作的中文名字
	private String actionNameEn;// 动作的英文名字

	private String actionBranch;// 动作的效果和分支
	/*
	 * 参数的含义是某一难度下的该动作的组数，次数，间歇时间，执行结果
	 */
	private int beginGroup;
	/**
	 * For "beginner", ActionDetail copies beginCount and beginRelax. A count is either a number of
	 * reps or a time span, depending on isTimeSecond.
	 */
	private int beginCount;
	private int beginRelax;
	private int beginResult;

	/**
	 * The middle tier, read by ActionDetail when the difficulty string is "intermediate".
	 */
	private int middleGroup;
	private int middleCount;
	private int middleRelax;
	private int middleResult;

	/**
	 * The hard tier, read by ActionDetail when the difficulty string is "progression".
	 */
	private int hardGroup;
	private int hardCount;
	private int hardRelax;
	private int hardResult;

	/**
	 * Both ActionDetail constructors copy this value unchanged, whatever the difficulty.
	 */
	private int rap;

	// 此属性决定动作的计时方式
	private boolean isTimeSecond;

	// 这个动作是不是启用左右对称训练分值显示
	private boolean isRightAndLeft;

	/*
	 * 将自由训练的信息压缩成一个String存入数据库，使用时再分解
	 */
	private String freeInfo;

	/**
	 * Set from the constructor argument spelled FreeResult, with a capital F.
	 */
	private int freeResult;

	/**
	 * Leaves every field at its Java default: 0 for ints, false for booleans, null for Strings.
	 */
	public Action() {
	}

	// 动作详情页的背景图id
	private int background_detail;

	private int voiceID;// 动作自有鼓励词

	/*
	 * @param actionBranch 动作的效果和分支
	 * 
	 * @param beginGroup 每个动作的初级难度下的组数
	 * 
	 * @param beginCount 每个动作的初级难度下每组的个数或者时间
	 * 
	 * @param beginRelax 每个动作的初级难度下每组之间的放松时间
	 * 
	 * @param beginResult 每个动作的初级难度下的执行结果
	 * 
	 * @param middleGroup 每个动作的中级难度下的组数
	 * 
	 * @param middleCount 每个动作的中级难度下每组的个数或者时间
	 * 
	 * @param middleRelax 每个动作的中级难度下每组之间的放松时间
	 * 
	 * @param middleResult 每个动作的中级难度下的执行结果
	 * 
	 * @param hardGroup 每个动作的高级难度下的组数
	 * 
	 * @param hardCount 每个动作的高级难度下每组的个数或者时间
	 * 
	 * @param hardRelax 每个动作的高级难度下每组之间的放松时间
	 * 
	 * @param hardResult 每个动作的高级难度下的执行结果
	 * 
	 * @param actionID 每个动作在表中的id
	 * 
	 * @param actionNameCn 每个动作的中文名字
	 * 
	 * @param actionNameEn 每个动作的英文名字
	 * 
	 * @param isTimeSecond 每个动作的训练计时方式
	 * 
	 * @param isRightAndLeft 每个动作的训练是否启用对称分值显示
	 * 
	 * @param freeInfo 封装好的自由训练信息String
	 * 
	 * @param FreeResult 自由训练的执行结果
	 * 
	 * @param background_detail 动作详情界面的背景
	 * 
	 * @param voiceID 语音列表的索引值
	 */
	public Action(int actionID, String actionNameCn, String actionNameEn,
			String actionBranch, int beginGroup, int beginCount,
			int beginRelax, int beginResult, int middleGroup, int middleCount,
			int middleRelax, int middleResult, int hardGroup, int hardCount,
			int hardRelax, int hardResult, int rap, boolean isTimeSecond,
			boolean isRightAndLeft, String freeInfo, int FreeResult,
			String vedioID, int background_detail, int vedioImage,
			String vedioTip, int voice, int voiceID) {
		// Assigns each argument to the field of the same name, with no range or null checks. The
		// video and voice fields it sets are declared at the end of the class; field order in Java
		// does not change these assignments.
		super();
		this.actionID = actionID;
		this.actionNameCn = actionNameCn;
		this.actionNameEn = actionNameEn;
		this.actionBranch = actionBranch;
		this.beginGroup = beginGroup;
		this.beginCount = beginCount;
		this.beginRelax = beginRelax;
		this.beginResult = beginResult;
		this.middleGroup = middleGroup;
		this.middleCount = middleCount;
		this.middleRelax = middleRelax;
		this.middleResult = middleResult;
		this.hardGroup = hardGroup;
		this.hardCount = hardCount;
		this.hardRelax = hardRelax;
		this.hardResult = hardResult;
		this.rap = rap;
		this.isTimeSecond = isTimeSecond;
		this.isRightAndLeft = isRightAndLeft;
		this.freeInfo = freeInfo;
		this.freeResult = FreeResult;
		this.vedioID = vedioID;
		this.background_detail = background_detail;
		this.vedioImage = vedioImage;
		this.vedioTip = vedioTip;
		this.voice = voice;
		this.voiceID = voiceID;
	}

	public int getActionID() {
		return actionID;
	}

	public void setActionID(int actionID) {
		this.actionID = actionID;
	}

	public String getActionNameCn() {
		return actionNameCn;
	}

	public void setActionNameCn(String actionNameCn) {
		this.actionNameCn = actionNameCn;
	}

	public String getActionNameEn() {
		return actionNameEn;
	}

	public void setActionNameEn(String actionNameEn) {
		this.actionNameEn = actionNameEn;
	}

	public String getActionBranch() {
		return actionBranch;
	}

	public void setActionBranch(String actionBranch) {
		this.actionBranch = actionBranch;
	}

	public int getBeginGroup() {
		return beginGroup;
	}

	public void setBeginGroup(int beginGroup) {
		this.beginGroup = beginGroup;
	}

	public int getBeginCount() {
		return beginCount;
	}

	public void setBeginCount(int beginCount) {
		this.beginCount = beginCount;
	}

	public int getBeginRelax() {
		return beginRelax;
	}

	public void setBeginRelax(int beginRelax) {
		this.beginRelax = beginRelax;
	}

	public int getBeginResult() {
		return beginResult;
	}

	public void setBeginResult(int beginResult) {
		this.beginResult = beginResult;
	}

	public int getMiddleGroup() {
		return middleGroup;
	}

	public void setMiddleGroup(int middleGroup) {
		this.middleGroup = middleGroup;
	}

	public int getMiddleCount() {
		return middleCount;
	}

	public void setMiddleCount(int middleCount) {
		this.middleCount = middleCount;
	}

	public int getMiddleRelax() {
		return middleRelax;
	}

	public void setMiddleRelax(int middleRelax) {
		this.middleRelax = middleRelax;
	}

	public int getMiddleResult() {
		return middleResult;
	}

	public void setMiddleResult(int middleResult) {
		this.middleResult = middleResult;
	}

	public int getHardGroup() {
		return hardGroup;
	}

	public void setHardGroup(int hardGroup) {
		this.hardGroup = hardGroup;
	}

	public int getHardCount() {
		return hardCount;
	}

	public void setHardCount(int hardCount) {
		this.hardCount = hardCount;
	}

	public int getHardRelax() {
		return hardRelax;
	}

	public void setHardRelax(int hardRelax) {
		this.hardRelax = hardRelax;
	}

	public int getHardResult() {
		return hardResult;
	}

	public void setHardResult(int hardResult) {
		this.hardResult = hardResult;
	}

	public int getRap() {
		return rap;
	}

	public void setRap(int rap) {
		this.rap = rap;
	}

	/**
	 * Boolean accessors drop the field's "is" prefix on the setter (setTimeSecond) and keep it on
	 * the getter. ActionDetail reads this value through isTimeSecond().
	 */
	public boolean isTimeSecond() {
		return isTimeSecond;
	}

	public void setTimeSecond(boolean isTimeSecond) {
		this.isTimeSecond = isTimeSecond;
	}

	/**
	 * ActionDetail copies this flag into its rightAndLeft field.
	 */
	public boolean isRightAndLeft() {
		return isRightAndLeft;
	}

	public void setRightAndLeft(boolean isRightAndLeft) {
		this.isRightAndLeft = isRightAndLeft;
	}

	public String getFreeInfo() {
		return freeInfo;
	}

	public void setFreeInfo(String freeInfo) {
		this.freeInfo = freeInfo;
	}

	public int getFreeResult() {
		return freeResult;
	}

	public void setFreeResult(int freeResult) {
		this.freeResult = freeResult;
	}

	public String getVedioID() {
		return vedioID;
	}

	public void setVedioID(String vedioID) {
		this.vedioID = vedioID;
	}

	/**
	 * ActionDetail stores this value as actionBackground and returns it from getBackground().
	 */
	public int getBackground_detail() {
		return background_detail;
	}

	public void setBackground_detail(int background_detail) {
		this.background_detail = background_detail;
	}

	public int getVedioImage() {
		return vedioImage;
	}

	public void setVedioImage(int vedioImage) {
		this.vedioImage = vedioImage;
	}

	public String getVedioTip() {
		return vedioTip;
	}

	public void setVedioTip(String vedioTip) {
		this.vedioTip = vedioTip;
	}

	public int getVoice() {
		return voice;
	}

	public void setVoice(int voice) {
		this.voice = voice;
	}

	/**
	 * ActionDetail copies only this voice value; it does not read the separate voice field.
	 */
	public int getVoiceID() {
		return voiceID;
	}

	public void setVoiceID(int voiceID) {
		this.voiceID = voiceID;
	}

	/**
	 * These four fields have no defaults beyond Java's own. They are filled only by the full
	 * constructor or by their setters.
	 */
	private String vedioID;// 动作视频的id

	private int vedioImage;

	private String vedioTip;

	/**
	 * This field is separate from voiceID. The constructor takes each from its own argument, so
	 * the two can hold different values.
	 */
	private int voice;
}
