/*
 * A game-over dialog with the same panel layout as the pause dialog. It holds a title, a table
 * with star count and elapsed time each beside its score, a total line, and back, play and cup
 * buttons. Each button fires a MessageEvent with ON_BACK, ON_PLAY or ON_CUP and plays the button
 * sound. The constructor builds everything with initial text, and setData fills in the numbers.
 * Until setData runs, the table and total lines sit at the group origin.
 */
package com.melvevio.planevsmissile.nearme.vivo.levels.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.melvevio.MessageEvent;
import com.melvevio.games.Util;
import com.melvevio.planevsmissile.nearme.vivo.PlaneVSMissiles;

public class Result extends Group {

    public static final int ON_PLAY= 1;
    public static final int ON_BACK = 2;
    public static final int ON_CUP = 3;

    private final Image title;
    private final Table table;
    private Label starCountLabel;
    private Label timeLabel;
    private Label starScore;
    private Label timeScoreLabel;
    private Label total;
    private Label totalScore;

    public Result(){
        setTransform(false);

        NinePatch patch = new NinePatch(PlaneVSMissiles.getRegion("out/dialog_bg"),32,32,32,32);
        Image bg = new Image(patch);
        bg.setSize(405,460);
        bg.setY(140);
        addActor(bg);

        // The height runs to the panel top, leaving the 140-unit strip below it for the buttons at
        // y 0.
        setSize(bg.getWidth(),bg.getTop());

        title = PlaneVSMissiles.createImage("out/game_over");
        addActor(title);
        title.setX((getWidth() - title.getWidth()) / 2);
        title.setY(bg.getTop() - title.getHeight() - 40);

        table = new Table();
        // Every cell gets 10 padding on each side, and the fixed widths keep the text columns
        // steady as digit counts change.
        table.defaults().pad(10,10,10,10);

        table.add(PlaneVSMissiles.createImage("out/game_over_star"));
        starCountLabel = Util.createLabel("x 0", PlaneVSMissiles.font2,new Color(0x423033FF));
        table.add(starCountLabel).width(140);

        starScore = Util.createLabel("0", PlaneVSMissiles.font2,new Color(0x423033FF));
        starScore.setAlignment(Align.right);
        table.add(starScore).right().width(100);

        table.row();
        table.add(PlaneVSMissiles.createImage("out/game_over_clock"));
        timeLabel = Util.createLabel("00:00", PlaneVSMissiles.font2,new Color(0x423033FF));
        table.add(timeLabel).width(140);

        timeScoreLabel = Util.createLabel("0", PlaneVSMissiles.font2,new Color(0x423033FF));
        timeScoreLabel.setAlignment(Align.right);
        table.add(timeScoreLabel).right().width(100);

        addActor(table);

        total =Util.createLabel("总共", PlaneVSMissiles.font4,new Color(0x9C1127FF));
        addActor(total);

        totalScore = Util.createLabel("", PlaneVSMissiles.font4,new Color(0x9C1127FF));
        addActor(totalScore);

        ImageButton backBtn = PlaneVSMissiles.createButton("out/back_btn");
        addActor(backBtn);
        backBtn.setX(20);
        backBtn.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                fire(new MessageEvent(ON_BACK));
                PlaneVSMissiles.media.playSound("button.mp3");
            }
        });

        ImageButton playBtn = PlaneVSMissiles.createButton("out/play_btn");
        addActor(playBtn);
        playBtn.setX((getWidth() - playBtn.getWidth()) / 2);
        playBtn.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                fire(new MessageEvent(ON_PLAY));
                PlaneVSMissiles.media.playSound("button.mp3");
            }
        });

        ImageButton cupBtn = PlaneVSMissiles.createButton("out/cup_btn");
        addActor(cupBtn);
        cupBtn.setX(getWidth() - cupBtn.getWidth() - 20);
        cupBtn.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                fire(new MessageEvent(ON_CUP));
                PlaneVSMissiles.media.playSound("button.mp3");
            }
        });

    }

    /**
     * The score is 10 points per star plus one per second, e.g. 7 stars and 95 seconds show 70 and
     * 95, a total of 165 and a time of 01:35.
     */
    public void setData(int stars, int time){

        starCountLabel.setText("x "+stars);
        starScore.setText(""+(stars * 10));

        timeLabel.setText(getTimeStr(time));
        timeScoreLabel.setText(""+time);

        // Packing first gives the table its real size; it is then centred horizontally and placed
        // 20 below the title.
        table.pack();
        table.setX((getWidth() - table.getWidth()) / 2);
        table.setY(title.getY() - table.getHeight() - 20);

        total.setX(table.getX() + 15);
        total.setY(table.getY() - total.getHeight() - 20);

        int totalSc = stars * 10 + time;
        totalScore.setText(""+totalSc);
        totalScore.pack();
        totalScore.setY(total.getY());
        // The total score ends 15 inside the table's right edge, mirroring the caption's 15 inset
        // from the left.
        totalScore.setX(table.getRight() - totalScore.getWidth() - 15);

    }

  /**
   * Minutes and seconds are zero-padded to two digits. Minutes past 99 print in full and are not
   * rolled into hours, e.g. 6005 seconds gives 100:05.
   */
  private String getTimeStr(int secTime){
      int min = secTime / 60;
      int sec = secTime % 60;

      String minStr,secStr;
      if (min < 10 )
          minStr = "0"+min;
      else
          minStr = ""+min;

      if (sec<10)
          secStr = "0"+sec;
      else
          secStr = ""+sec;

      return minStr+":"+secStr;
  }


}
