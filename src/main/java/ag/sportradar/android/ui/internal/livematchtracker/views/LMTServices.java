/*
 * Draws the two team boxes of a live match tracker pitch, each with the doubles player names, and
 * animates which box carries a bouncing service icon. Subclasses feed state through the protected
 * setters and update methods. initPitch builds the paints and the two animators,
 * calculateDimensions lays out the boxes, and onPreEventRender draws them through drawPlayerBoxes
 * and drawServes. One animator bobs the icon through setServiceIconY. The other slides boxes
 * between the upper and lower rows through setTeamServiceMove, and its end listener commits the
 * pending positions. Both animators call invalidate on every frame.
 */
package ag.sportradar.android.ui.internal.livematchtracker.views;

import ag.sportradar.android.ui.internal.common.Utils;
import ag.sportradar.android.ui.internal.livematchtracker.renderers.StatisticsRenderer;
import ag.sportradar.sdk.enums.SRConstMatchStatuses;
import ag.sportradar.sdk.models.SRMatchBase;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;

public abstract class LMTServices extends LMTBase implements ObjectAnimator.AnimatorUpdateListener {

    protected int team1BoxWidth;
    protected int team2BoxWidth;
    protected int teamsBoxHeight;
    protected int team1LeftX;
    protected int team2LeftX;
    protected Rect team1Rect = new Rect();
    protected Rect team2Rect = new Rect();
    /**
     * Half of descent plus ascent, a negative value; subtracting it from a centre y puts text
     * vertically centred there.
     */
    protected int _pTextOffset;
    protected int _pTextHeight;
    /**
     * Height of one additional-info pill: the height of "A" plus top and bottom padding.
     */
    private int additionalBoxHeight;
    /**
     * Inner x limits of the pitch background after playerBoxMargin; the pills and the box rows
     * line up against them.
     */
    private int leftBgMargin;
    private int rightBgMargin;
    protected int textPadding = Utils.convertDpToPixels(5, getResources());
    protected Rect sizeRect;

    private final ServerReceiverAdditionalText serverReceiverAdditionalText = new ServerReceiverAdditionalText();
    protected PlayerNames playerNames = new PlayerNames();
    private int team1TextX;
    private int team2TextX;

    protected Bitmap serviceIcon;
    protected int serviceIconY;
    private ObjectAnimator serviceIconAnimator;
    protected Paint _pTeamBg;

    private int roundedCorners = Utils.convertDpToPixels(5, getResources());
    private RectF _additionalTextRect = new RectF();
    private RectF _additionalCountRect = new RectF();
    private Paint _pAdditionalText;
    private Paint _pAdditionalCount;
    private Paint _pAdditionalTextBg;
    private Paint _pAdditionalCountBG;
    protected Paint _pTextPlayers;

    /**
     * Which team's box shows the service icon; NONE hides the icon and any additional pill.
     */
    private ServiceType serviceType = ServiceType.NONE;
    private boolean isSecondServe = false;

    protected enum ServiceType {
        NONE, TEAM1, TEAM2
    }

    /**
     * Names start empty so calculateDimensions can measure them with a length of 0 before
     * getPlayerNames has filled them.
     */
    protected static class PlayerNames {
        protected String team1Player1 = "";
        protected String team1Player2 = "";
        protected String team2Player1 = "";
        protected String team2Player2 = "";
    }

    protected static class ServerReceiverAdditionalText {
        protected String serverAdditionalText;
        protected String serverAdditionalCount;
        protected String receiverAdditionalText;
        protected String receiverAdditionalCount;

        private ServerReceiverAdditionalText() {
        }

        /**
         * Both the label and the count must be non-empty; one alone shows no pill.
         */
        protected boolean hasServerText() {
            return !TextUtils.isEmpty(serverAdditionalText) && !TextUtils.isEmpty(serverAdditionalCount);
        }

        protected boolean hasReceiverText() {
            return !TextUtils.isEmpty(receiverAdditionalText) && !TextUtils.isEmpty(receiverAdditionalCount);
        }

        /**
         * Afterwards both has checks return false, so drawServes draws no pill.
         */
        protected void setEmpty() {
            serverAdditionalText = "";
            serverAdditionalCount = "";
            receiverAdditionalText = "";
            receiverAdditionalCount = "";
        }
    }

    public LMTServices(Context context) {
        super(context);
    }

    public LMTServices(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initPitch creates the animators that updateServiceType and updateTeamServicePositions
        // depend on.
        initPitch();
    }

    /**
     * When set, player text is drawn at half alpha and the service icon and pills are skipped.
     */
    public void setFadeOut(boolean fadeOut) {
        this.fadeOut = fadeOut;
    }

    protected void setSecondServe(boolean secondServe) {
        isSecondServe = secondServe;
    }

    protected void setServerReceiverEmpty() {
        serverReceiverAdditionalText.setEmpty();
    }

    protected void setReceiverAdditionalCount(String additionalCount) {
        this.serverReceiverAdditionalText.receiverAdditionalCount = additionalCount;
    }

    protected void setServerAdditionalCount(String additionalCount) {
        this.serverReceiverAdditionalText.serverAdditionalCount = additionalCount;
    }

    protected void setServerAdditionalText(String additionalText) {
        this.serverReceiverAdditionalText.serverAdditionalText = additionalText;
    }

    protected void setReceiverAdditionalText(String additionalText) {
        this.serverReceiverAdditionalText.receiverAdditionalText = additionalText;
    }

    /**
     * Starts the endlessly repeating bob when a team serves and cancels it for NONE; if it is
     * already running for a server, it simply keeps going. initPitch must have created
     * serviceIconAnimator first.
     */
    protected void updateServiceType(ServiceType serviceType) {
        this.serviceType = serviceType;
        if (!serviceIconAnimator.isRunning() && this.serviceType != ServiceType.NONE) {
            serviceIconAnimator.start();
        } else if (this.serviceType == ServiceType.NONE) {
            serviceIconAnimator.cancel();
        }
        invalidate();
    }

    /**
     * Without animation, the current and next positions become equal, so setTeamServiceMove moves
     * nothing. With animation, the targets are only recorded if something changed. If the animator
     * is already running, the new targets replace the old ones without a restart. onAnimationEnd
     * then copies next into current.
     */
    protected void updateTeamServicePositions(TeamServicePosition position1, TeamServicePosition position2, boolean animate) {

        if (!animate) {
            team1ServicePosition = position1;
            team1ServicePositionNext = position1;
            team2ServicePosition = position2;
            team2ServicePositionNext = position2;
        } else if (team1ServicePosition != position1||team2ServicePosition != position2 ) {
            invalidate();

            team1ServicePositionNext = position1;
            team2ServicePositionNext = position2;

            if (!servicePositionAnimator.isRunning()) servicePositionAnimator.start();
        }


    }

    protected abstract int getServiceIconResourceId();
    protected enum TeamServicePosition {NONE,LEFT,RIGHT};
    /**
     * Default sides; the layout treats equal non-NONE sides as both teams in one column and NONE
     * as centred.
     */
    private TeamServicePosition team1ServicePosition = TeamServicePosition.LEFT;
    private TeamServicePosition team2ServicePosition = TeamServicePosition.RIGHT;
    /**
     * Pending target sides; they stay NONE until updateTeamServicePositions sets them.
     */
    private TeamServicePosition team1ServicePositionNext = TeamServicePosition.NONE;
    private TeamServicePosition team2ServicePositionNext = TeamServicePosition.NONE;
    private boolean fadeOut = false;


    @Override
    protected void initPitch() {
        super.initPitch();

        sizeRect = new Rect();

                //Service Icon animation
        if (null == serviceIconAnimator) {
            // ObjectAnimator drives setServiceIconY by property name; the values 0, 1, 0 make the
            // icon go down and back up within each 1000 ms cycle, repeating forever. The null
            // check keeps a single animator across repeated initPitch calls.
            serviceIconAnimator = ObjectAnimator.ofFloat(this, "serviceIconY", 0, 1, 0);
            serviceIconAnimator.setDuration(1000);
            serviceIconAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            serviceIconAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            serviceIconAnimator.addUpdateListener(this);
        }

        //Service position animation
        if (null == servicePositionAnimator) {
            // Drives setTeamServiceMove from 0 to 1 once per position change.
            servicePositionAnimator = ObjectAnimator.ofFloat(this, "teamServiceMove", 0, 1);
            servicePositionAnimator.setDuration(1000);
            servicePositionAnimator.addUpdateListener(this);
            servicePositionAnimator.addListener(new ObjectAnimator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Commits the targets only at the end, so calculateDimensions sees the old
                    // sides for the whole slide.
                    team1ServicePosition = team1ServicePositionNext;
                    team2ServicePosition = team2ServicePositionNext;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
        }

        _pTextPlayers = new Paint(Paint.ANTI_ALIAS_FLAG);
        _pTextPlayers.setTextAlign(Paint.Align.CENTER);
        _pTextPlayers.setColor(getColors().playerTextColor);

        _pAdditionalText = new Paint(Paint.ANTI_ALIAS_FLAG);
        _pAdditionalText.setTextAlign(Paint.Align.CENTER);
		_pAdditionalText.setColor(getColors().serviceTextColor);

        _pAdditionalCount = new Paint(Paint.ANTI_ALIAS_FLAG);
        _pAdditionalCount.setTextAlign(Paint.Align.CENTER);
		_pAdditionalCount.setColor(getColors().servicePointCountTextColor);

        _pAdditionalTextBg = new Paint(Paint.ANTI_ALIAS_FLAG);
        _pAdditionalTextBg.setColor(getColors().serviceTextBgColor);

        _pAdditionalCountBG = new Paint(Paint.ANTI_ALIAS_FLAG);
        _pAdditionalCountBG.setColor(getColors().servicePointCountBgColor);

        if (customTypeface != null) {
            _pTextPlayers.setTypeface(customTypeface);
            _pAdditionalText.setTypeface(customTypeface);
            _pAdditionalCount.setTypeface(customTypeface);
        }

        _pTeamBg = new Paint(Paint.ANTI_ALIAS_FLAG);
        _pTeamBg.setColor(getColors().playerBoxBackgroundColor);

        // Frees the previous icon before a new one replaces it when initPitch runs again.
        if (serviceIcon != null) {
            serviceIcon.recycle();
            serviceIcon = null;
        }
        Bitmap ico = BitmapFactory.decodeResource(getResources(), getServiceIconResourceId());
        Drawable icoService = new BitmapDrawable(getResources(), ico);
        // SRC_IN keeps only the opaque pixels of the resource and paints them with ballIconColor.
        icoService.setColorFilter(getColors().ballIconColor, PorterDuff.Mode.SRC_IN);

        // Renders the tinted drawable into its own ARGB_8888 bitmap at intrinsic size; it is then
        // scaled to a 10 dp square.
        serviceIcon = Bitmap.createBitmap(icoService.getIntrinsicWidth(), icoService.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        final Canvas serviceCanvas = new Canvas(serviceIcon);
        icoService.setBounds(0, 0, serviceCanvas.getWidth(), serviceCanvas.getHeight());
        icoService.draw(serviceCanvas);

        int serviceIconSize = Utils.convertDpToPixels(10, getResources());
        serviceIcon = Bitmap.createScaledBitmap(serviceIcon, serviceIconSize, serviceIconSize, false);
    }


    private void calculateTextDimensions() {
        // Padding is capped at half the medium text size, e.g. a size of 8 gives 4 px even when 5
        // dp is larger.
        textPadding = Math.min(getTextSizes().mediumTextSize / 2, Utils.convertDpToPixels(5, getResources()));
        _pTextPlayers.setTextSize(getTextSizes().mediumTextSize);
        _pAdditionalText.setTextSize(getTextSizes().mediumTextSize);
        _pAdditionalCount.setTextSize(getTextSizes().mediumTextSize);
        _pAdditionalText.setFakeBoldText(true);
        // The height of "D" serves as the line height for every player name row.
        _pTextPlayers.getTextBounds("D", 0, 1, sizeRect);
        _pTextHeight = sizeRect.height();
        // The int cast applies to the sum before halving: ascent -20.5 and descent 5.2 give -15,
        // then -7.
        _pTextOffset = (int) (_pTextPlayers.descent() + _pTextPlayers.ascent()) / 2;
    }

    // Rect holders:
    private Rect leftUp = new Rect();
    /**
     * Only the left, right and top of these holders are read later: leftUp/rightUp give the column
     * x edges and the upper row, leftDown the lower-row top used as a slide target.
     */
    private Rect leftDown = new Rect();
    private Rect rightUp = new Rect();
    private Rect rightDown = new Rect();


    @Override
    protected void calculateDimensions() {
        super.calculateDimensions();

        int team1T1PlayerWidth, team1MaxPlayerWidth, team2T1PlayerWidth, team2MaxPlayerWidth;

        calculateTextDimensions(); // This call will also set text height and offset

        // Two text lines with padding above, between and below; the extra padding below brings the
        // box to 4 * padding + 2 * text height, e.g. 4*5 + 2*20 = 60.
        int teamBoxesHeight = 3 * textPadding + 2 * _pTextHeight;

        _pTextPlayers.getTextBounds(playerNames.team1Player1, 0, playerNames.team1Player1.length(), sizeRect);
        team1T1PlayerWidth = sizeRect.width();
        _pTextPlayers.getTextBounds(playerNames.team1Player2, 0, playerNames.team1Player2.length(), sizeRect);
        // The wider of the two names sets the box width, e.g. names 80 and 100, a 30 px icon and
        // padding 5 give 100 + 30 + 15 = 145.
        team1MaxPlayerWidth = (team1T1PlayerWidth < sizeRect.width()) ? sizeRect.width() : team1T1PlayerWidth;

        int team1Width = team1MaxPlayerWidth + serviceIcon.getWidth() + 3 * textPadding;

        _pTextPlayers.getTextBounds(playerNames.team2Player1, 0, playerNames.team2Player1.length(), sizeRect);
        team2T1PlayerWidth = sizeRect.width();
        _pTextPlayers.getTextBounds(playerNames.team2Player2, 0, playerNames.team2Player2.length(), sizeRect);
        team2MaxPlayerWidth = (team2T1PlayerWidth < sizeRect.width()) ? sizeRect.width() : team2T1PlayerWidth;

        int team2Width = team2MaxPlayerWidth + serviceIcon.getWidth() + 3 * textPadding;

        leftBgMargin = bgRect.left + playerBoxMargin;
        rightBgMargin = bgRect.right - playerBoxMargin;

        // In RTL, team 1 is anchored at the right edge and team 2 at the left.
        team1LeftX = isRTL() ? rightBgMargin - team1Width : leftBgMargin;
        team1BoxWidth = team1Width;
        team2LeftX = isRTL() ? leftBgMargin : rightBgMargin - team2Width;
        team2BoxWidth = team2Width;

        _pAdditionalText.getTextBounds("A", 0, 1, sizeRect);
        additionalBoxHeight = sizeRect.height() + 2 * textPadding;
        teamsBoxHeight = textPadding + teamBoxesHeight;

        // Boxes keep 20% of the pitch height from the top; the lower row ends the same distance
        // above the background bottom.
        int mapsVerticalPadding = (int) (0.2F * getPitchHeight());
        int downRectTop = (bgRect.bottom - mapsVerticalPadding) - teamsBoxHeight;

        // First initialize rect preview rect holders:
        leftUp.set(leftBgMargin, mapsVerticalPadding, leftBgMargin + team1BoxWidth, teamsBoxHeight);
        rightUp.set(rightBgMargin - team2Width, mapsVerticalPadding, rightBgMargin, teamsBoxHeight);
        leftDown.set(leftBgMargin, downRectTop, leftBgMargin + team1BoxWidth, downRectTop + teamsBoxHeight);
        rightDown.set(rightBgMargin - team2Width, downRectTop, rightBgMargin, downRectTop + teamsBoxHeight);
        int team1RectTop = mapsVerticalPadding, team2RectTop = mapsVerticalPadding;


        // When both teams are on the same side, move one of them down:
        if (team1ServicePosition == team2ServicePosition && team1ServicePosition != TeamServicePosition.NONE) {

            // When both sides match, the team that belongs to the other column drops to the lower
            // row: in LTR, team 1 when both are RIGHT and team 2 when both are LEFT; RTL mirrors
            // this.
            if (isRTL() ? team1ServicePosition == TeamServicePosition.LEFT : team1ServicePosition == TeamServicePosition.RIGHT) {
                team1RectTop = leftDown.top;
            }

            if (isRTL() ? team2ServicePosition == TeamServicePosition.RIGHT : team2ServicePosition == TeamServicePosition.LEFT) {
                team2RectTop = rightDown.top;
            }
        }

        // NONE on either team overrides the row choice, e.g. pitch height 400 and box 60 put both
        // tops at 200 - 30 = 170.
        if (team1ServicePosition == TeamServicePosition.NONE || team2ServicePosition == TeamServicePosition.NONE) {
            // No service position - center both boxes vertically:
            team1RectTop = team2RectTop = (int)(0.5F * getPitchHeight() - teamsBoxHeight / 2f);
        }

        // Finally set the rects for each team, with the top values:
        team1Rect.set(team1LeftX, team1RectTop, team1LeftX + team1BoxWidth, team1RectTop + teamsBoxHeight);
        team2Rect.set(team2LeftX, team2RectTop, team2LeftX + team2BoxWidth, team2RectTop + teamsBoxHeight);


        // Initialize text bounds left X:
        int team1TextStartX = leftUp.left + serviceIcon.getWidth() + 2 * textPadding;
        // Team 1 text starts just right of the left icon slot, and team 2 text ends just left of
        // the right icon slot; RTL swaps the two x values to match the mirrored boxes.
        int team2TextStartX = rightUp.right - serviceIcon.getWidth() - 2 * textPadding;

        team1TextX = isRTL() ? team2TextStartX : team1TextStartX;
        team2TextX = isRTL() ? team1TextStartX : team2TextStartX;
    }

    @Override
    protected void onPreEventRender(Canvas canvas) {
        super.onPreEventRender(canvas);

        // Boxes are hidden with no match, once the match has ended, or while a StatisticsRenderer
        // is active.
        if (null != getMatch() && getMatch().getStatus().getId() != SRConstMatchStatuses.MATCHSTATUS_ENDED &&
                (getCurrentRenderer() == null || !(getCurrentRenderer() instanceof StatisticsRenderer))) {
            drawPlayerBoxes(canvas);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // Nulling the animator after cancelling stops further bobbing; a later updateServiceType
        // would need initPitch to run again first.
        if (null != serviceIconAnimator) {
            serviceIconAnimator.cancel();
            serviceIconAnimator = null;
        }

        if (serviceIcon != null) {
            serviceIcon.recycle();
            serviceIcon = null;
        }
    }

    private void drawPlayerBoxes(Canvas canvas) {
        // 127 is about half of the full 255 alpha.
        _pTextPlayers.setAlpha(fadeOut ? 127 : 255);

        // Team 1 names grow away from the icon: left-aligned in LTR, right-aligned in RTL, while
        // team 2 uses the opposite.
        _pTextPlayers.setTextAlign(isRTL() ? Paint.Align.RIGHT : Paint.Align.LEFT);
        canvas.drawRect(team1Rect, _pTeamBg);
        // Baselines fall at top + text height + padding and top + 2 * (text height + padding),
        // e.g. 25 and 50 in a 60 px box.
        canvas.drawText(playerNames.team1Player1, team1TextX,
                team1Rect.top + _pTextHeight + textPadding, _pTextPlayers);
        canvas.drawText(playerNames.team1Player2, team1TextX,
                team1Rect.top + 2 * _pTextHeight + 2 * textPadding, _pTextPlayers);


        _pTextPlayers.setTextAlign(isRTL() ? Paint.Align.LEFT : Paint.Align.RIGHT);
        canvas.drawRect(team2Rect, _pTeamBg);
        canvas.drawText(playerNames.team2Player1, team2TextX,
                team2Rect.top + _pTextHeight + textPadding, _pTextPlayers);
        canvas.drawText(playerNames.team2Player2, team2TextX,
                team2Rect.top + 2 * _pTextHeight + 2 * textPadding, _pTextPlayers);

        drawServes(canvas, serviceType);
    }

    private void drawServes(Canvas canvas, ServiceType serviceType) {
        if (!fadeOut && serviceType != ServiceType.NONE) {
            boolean serviceToDrawLeft;

            // The icon goes to the serving team's column, which is the left one for team 1 in LTR
            // and for team 2 in RTL.
            if (isRTL()) {
                serviceToDrawLeft = serviceType == ServiceType.TEAM2;
            } else {
                serviceToDrawLeft = serviceType == ServiceType.TEAM1;
            }

            // The server's box gets the icon, and the other box is the receiver's, whose pill sits
            // below it.
            Rect drawTopServiceRect = serviceType == ServiceType.TEAM1 ? team1Rect : team2Rect;
            Rect drawBottomServiceRect = serviceType == ServiceType.TEAM2 ? team1Rect : team2Rect;

            // Draw service icon:
            canvas.drawBitmap(serviceIcon, serviceToDrawLeft ? leftUp.left + textPadding
                    : rightUp.right - serviceIcon.getWidth() - textPadding, drawTopServiceRect.top + serviceIconY, _pTextPlayers);

            // Draw inner service icon if needed:
            if (isSecondServe) {
                // The ghost copy is shifted half a padding inward and upward at half alpha; the
                // previous alpha is restored so later player text keeps its fade state.
                int oldAlpha = _pTextPlayers.getAlpha();
                _pTextPlayers.setAlpha(127);
                canvas.drawBitmap(serviceIcon, serviceToDrawLeft ? leftUp.left + textPadding + textPadding / 2
                        : rightUp.right - serviceIcon.getWidth() - textPadding - textPadding / 2,
                        drawTopServiceRect.top + serviceIconY - textPadding / 2, _pTextPlayers);
                _pTextPlayers.setAlpha(oldAlpha);
            }

            // Server text takes precedence; receiver text shows only when the server has none, on
            // the opposite column under the receiver's box.
            if (serverReceiverAdditionalText.hasServerText()) {
                // The pill's bottom lies additionalBoxHeight below the box minus half a padding,
                // so it overlaps the box edge by that half padding.
                drawAdditionalData(canvas, serviceToDrawLeft, drawTopServiceRect.bottom + additionalBoxHeight - textPadding / 2,
                        serverReceiverAdditionalText.serverAdditionalText.toUpperCase(),
                        serverReceiverAdditionalText.serverAdditionalCount);
            } else if (serverReceiverAdditionalText.hasReceiverText()) {
                // Go for receiver
                drawAdditionalData(canvas, !serviceToDrawLeft, drawBottomServiceRect.bottom + additionalBoxHeight - textPadding / 2,
                        serverReceiverAdditionalText.receiverAdditionalText.toUpperCase(),
                        serverReceiverAdditionalText.receiverAdditionalCount);
            }
        }
    }

    /**
     * Lays out a square count box against the pitch edge and a rounded label pill beside it that
     * tucks roundedCorners under the count box. Label pill first, count box on top, so the square
     * box hides the pill's rounded corner at the join. Both strings must be non-null.
     */
    protected void drawAdditionalData(Canvas canvas, boolean left, int bottom, String additionalText, String additionalCount) {

        final int textOffset = (int) (_pAdditionalText.descent() + _pAdditionalText.ascent()) / 2;
        final int countOffset = (int) (_pAdditionalCount.descent() + _pAdditionalCount.ascent()) / 2;

        // measure text and width region
        _pAdditionalText.getTextBounds(additionalText, 0, additionalText.length(), sizeRect);
        final int textWidth = sizeRect.width();
        _pAdditionalCount.getTextBounds(additionalCount, 0, additionalCount.length(), sizeRect);
        final int countWidth = sizeRect.width();

        // Each box is its text width plus two paddings a side, e.g. a 12 px count with padding 5
        // is 32 px wide.
        final int countRectWidth = countWidth + 4 * textPadding;
        final int textRectWidth = textWidth + 4 * textPadding;

        // Using left X:
        if (left) {
            _additionalCountRect.left = leftBgMargin;
            _additionalCountRect.top = bottom - additionalBoxHeight;
            _additionalCountRect.right = _additionalCountRect.left + countRectWidth;
            _additionalCountRect.bottom = bottom;

            _additionalTextRect.left = _additionalCountRect.right - roundedCorners;
            _additionalTextRect.top = _additionalCountRect.top;
            _additionalTextRect.right = _additionalTextRect.left + textRectWidth;
            _additionalTextRect.bottom = _additionalCountRect.bottom;

        } //Using right
        else {
            _additionalCountRect.right = rightBgMargin;
            _additionalCountRect.left = _additionalCountRect.right - countRectWidth;
            _additionalCountRect.top = bottom - additionalBoxHeight;
            _additionalCountRect.bottom = bottom;

            // Mirror of the left case: the count box hugs the right margin and the label extends
            // left from it.
            _additionalTextRect.right = _additionalCountRect.left + roundedCorners;
            _additionalTextRect.left = _additionalTextRect.right - textRectWidth;
            _additionalTextRect.top = _additionalCountRect.top;
            _additionalTextRect.bottom = _additionalCountRect.bottom;
        }

        canvas.drawRoundRect(_additionalTextRect, roundedCorners, roundedCorners, _pAdditionalTextBg);
        canvas.drawText(additionalText, _additionalTextRect.centerX(), _additionalTextRect.centerY() - textOffset, _pAdditionalText);
        canvas.drawRect(_additionalCountRect, _pAdditionalCountBG);
        canvas.drawText(additionalCount, _additionalCountRect.centerX(), _additionalCountRect.centerY() - countOffset, _pAdditionalCount);
    }

    protected PlayerNames getPlayerNames(SRMatchBase match) {
        final PlayerNames playerNames = new PlayerNames();
        // A slash, if any, splits doubles names; otherwise commas do. Only the first two parts are
        // used, and a name with neither separator fills only player 1, leaving player 2 empty.
        String separator = match.getTeam1().getName().contains("/") ? "/" : ",";
        String[] team1Players = match.getTeam1().getName().split(separator);
        playerNames.team1Player1 = team1Players[0].trim();
        if (team1Players.length > 1) {
            playerNames.team1Player2 = team1Players[1].trim();
        }

        separator = match.getTeam2().getName().contains("/") ? "/" : ",";
        String[] team2Players = match.getTeam2().getName().split(separator);
        playerNames.team2Player1 = team2Players[0].trim();
        if (team2Players.length > 1) {
            playerNames.team2Player2 = team2Players[1].trim();
        }

        return playerNames;
    }

    // *** Animation stuff ***
    private ObjectAnimator servicePositionAnimator;

    /**
     * Shared by both animators, so every bob or slide frame triggers a redraw.
     */
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        invalidate();
    }

    /**
     * Maps progress 0..1 onto the free height inside the box, e.g. box 60, icon 30 and padding 5
     * give 0..25 px downward.
     */
    public void setServiceIconY(float progress){
        serviceIconY = (int) (progress * (team1Rect.height() - serviceIcon.getHeight() - textPadding));
    }

    /**
     * Moves the rect toward the upper row (leftUp.top) or lower row (leftDown.top) by progress
     * times the gap from its current top. For example, top 20, target 300 and progress 0.5 shift
     * it by 140 to 160; repeated calls cover a share of what remains.
     */
    private void moveTeamRect(Rect team, boolean up, float progress) {
        int start = team.top;
        int end = leftDown.top;

        if (up) {
            end = leftUp.top;
        }

        int verticalPixelsDiff = end - start;
        int offsetY = Math.round(verticalPixelsDiff * progress);
        team.offset(0, offsetY);
    }

    public void setTeamServiceMove(float progress){

        // Only teams whose pending side differs from the current one slide.
        if (team1ServicePositionNext != team1ServicePosition) {
            // In LTR, team 1 going RIGHT to LEFT leaves the lower row, so it moves up; any other
            // change moves it down. RTL inverts the direction through isRTL() != up.
            boolean up = team1ServicePosition == TeamServicePosition.RIGHT && team1ServicePositionNext == TeamServicePosition.LEFT;
            moveTeamRect(team1Rect, isRTL() != up, progress);
        }

        if(team2ServicePositionNext != team2ServicePosition){
            // Team 2 mirrors team 1: LEFT to RIGHT moves up in LTR, and the negated equality
            // inverts it in RTL.
            boolean up = team2ServicePosition == TeamServicePosition.LEFT && team2ServicePositionNext == TeamServicePosition.RIGHT;
            moveTeamRect(team2Rect, !(isRTL() == up), progress);
        }
    }

}
