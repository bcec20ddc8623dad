/*
 * Simulates and animates one joint, a forearm turning about an elbow, driven by a torque. Swing
 * windows hold the physical parameters, the feedback gains, a manual torque slider, a slider array
 * for timed feed-forward torque, a graph and a three-layer neural network. A java.util.Timer runs
 * MyTimerTask every delta_t ms. Each tick it records the state, picks the torque from the manual
 * slider, feedback (optionally plus network output) or the slider array, integrates the dynamics
 * while timeGo is set, and redraws the arm. All state lives in outer-class fields shared by the
 * timer thread and the Swing listeners, and resetParameters must copy the text fields into those
 * fields before timeGo is set, as startAction does.
 */
package calvomex;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferStrategy;
import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;


/**
 * Holds every model value, recorded array and window as instance fields, so the inner classes,
 * listeners and the timer task exchange data only by reading and writing these fields.
 */
public class SingleJointMain {
	
	JFrame  movieFrame;
	JFrame  controlFrame;
    JFrame  FBCtrlFrame; 	
    
    BufferStrategy bstrategy;
    /**
     * Capacity of every per-sample array. At the default step of 0.02 s of model time, 10000
     * samples cover 200 s; past that, timeStep stops advancing and nothing more is recorded.
     */
    final int Max_Data_NO =10000;
    /**
     * Slider units shared by both torque sliders and the slider array. Multiplying by
     * slider_torque_ratio gives Nm, so the default -100..100 maps to -0.2..0.2 Nm; the network
     * output is also spread over this range.
     */
    final int SLIDER_VALUE_MAX = 100;
	final int SLIDER_VALUE_MIN = -100;
    
	/**
	 * These two values only seed the first text of the settings fields; from then on
	 * resetParameters overwrites them from the degree values typed in.
	 */
	double       goal_angle=Math.toRadians(90); //RadianValue
	double       goal_tolerance =Math.toRadians(5); //RadianValue
	
	double  elbow_ang;
	/**
	 * Recorded angle per sample, written by the timer at index timeStep before that tick's
	 * integration. It feeds the graph, the delayed feedback and the "set T-data" teaching data.
	 */
	float[] elbowAngData = new float[Max_Data_NO];
	/**
	 * The three desired arrays are filled over their whole length by setMinmumJarkModel,
	 * setRampModel or the "last motion" button, and are read at index timeStep by trajectory
	 * feedback and by the network.
	 */
	float[] elbowAngDataDesired = new float[Max_Data_NO];  //目標軌道（角度）
	float[] elbowVelDataDesired = new float[Max_Data_NO];  //目標軌道（角速度）
	float[] elbowAccDataDesired = new float[Max_Data_NO];  //目標軌道（角加速度）
	/**
	 * Read by the trajectory builders and the network buttons; reloaded from text_desiredGT by
	 * resetParameters and by the Minimum Jark button.
	 */
	double   desiredGoalTime = 3.0;    // 目標時間 [s]
	
	double   elbo_ang_errorSum =0.0;      //エラーの時間積分（PID制御のI用）
	double   elbow_vel =0.0;
	double   elbow_acc = 0.0;
	
	/**
	 * Divisor of the torque terms in the dynamics. It stays 0.0 until resetParameters parses the
	 * text field, and startAction always parses before it enables integration.
	 */
	double forearm_I;    //腕の慣性モーメント
	double elbow_torque ;
	/**
	 * Feedback and network torques are kept apart from the total so each can be recorded per
	 * sample; the recorded feedback torque is the teaching signal for feedback-error learning.
	 */
	double elbow_torqueFB; //フィードバック制御の出力
	double elbow_torqueNN; //NNの出力
	float[] elbowTorqueData = new float[Max_Data_NO];
	float[] elbowTorqueDataFB = new float[Max_Data_NO];
	float[] elbowTorqueDataNN = new float[Max_Data_NO];
	
	double viscosity; //粘性
	
	double elasticity;   //弾性
	double equilibrium;  //弾性平衡点
	double gravity; //重力加速度
	/**
	 * Angle toward which gravity pulls; the default -90 deg points straight down on screen,
	 * because screen angles are drawn counter-clockwise from the positive x axis.
	 */
	double gra_direction; //重力加速度の方向
	
	/**
	 * Hard limits: the integration clamps the angle to them and zeroes velocity and acceleration
	 * there. A limit line is drawn only when the value lies strictly inside -π..π, so the default
	 * ±180 deg shows none.
	 */
	double[] rom = {-Math.PI, Math.PI};  //range of motion [rad]
    
	double FB_P_gain ; 
	double FB_I_gain ;
	double FB_D_gain ;
	/**
	 * Constant torque added with the sign of the angle error (bang-bang term), on top of the PID
	 * terms.
	 */
	double FB_OnOff_gain ;

	/**
	 * Timer period in ms; also the base of the model step dT = delta_t*timeScale/1000.
	 */
	int delta_t = 20;    //[msec]
	/**
	 * Scales model time per tick: 20*0.5/1000 gives 0.01 s of model time for each 20 ms of wall
	 * time, so the motion plays at half speed.
	 */
	double timeScale=1.0;	 //プレイスケール
	/**
	 * Sensor delay used by feedback; the timer snaps it down to a whole number of samples.
	 */
	double timeDelay; //[s]  
	double timeValue=0.0 ;  //time[s]
	/**
	 * Index of the newest recorded sample; also the graph's x-range and the length of the learning
	 * data.
	 */
	int timeStep =0; // データ番号
	double goalTime;       //[s] 
	
	
	/**
	 * Integration and the clock advance only while this is true; the timer still computes feedback
	 * and redraws while it is false.
	 */
	boolean timeGo = false        ;//時間を回し始める
	/**
	 * True while the arm is outside the goal band, so goalTime is latched only on the first tick
	 * after entering it.
	 */
	boolean outGoal = true;//　目標領域を出たらフラグをtrueに  
	boolean useFBCtrl;    //use Feedback control
	boolean useFFSlider;  //use FFは目標角度と数時間を入力し、フィードフォワードのスライダで制御する
	boolean useNN;        //use neural network  
	boolean useFBELearn;      //use feed-back error-learning	
		
	JButton     startButton = new JButton("start");
	JSlider     forceSlider = new JSlider(JSlider.VERTICAL,SLIDER_VALUE_MIN,SLIDER_VALUE_MAX,0);
	JSlider     forceByNNSlider = new JSlider(JSlider.VERTICAL,SLIDER_VALUE_MIN,SLIDER_VALUE_MAX,0);
	
	/**
	 * Nm per slider unit, so a slider value of 50 means 0.1 Nm.
	 */
	double       slider_torque_ratio = 0.002; //slsider to Nm
	JPanel      slidersPanel = new JPanel();
	SetFrame    theSetFrame;
	
	JTextField  text_start=new JTextField("0",4);
	/**
	 * Declared in the outer class because NNFrame lays it out while SetFrame and other listeners
	 * read and clear it.
	 */
	JCheckBox   check_UseFBELearn = new JCheckBox();  //Feedback Error Learning法でNN学習させる
	JCheckBox   check_UseFBCtrl = new JCheckBox();
	JCheckBox   check_UseFFSlider = new JCheckBox();
	
	/**
	 * Shown in NNFrame's trajectory panel but also parsed by resetParameters.
	 */
	JTextField  text_desiredGT=new JTextField(""+desiredGoalTime,4);  //目標到達時間
	ButtonGroup ctrlTypeBtnGroup= new ButtonGroup();  
	JRadioButton    setPointCtrlRadioBtn = new JRadioButton("goal angle");
	JRadioButton    trajectoryCtrlRampRadioBtn = new JRadioButton("trajectory (Ramp)");
	JRadioButton    trajectoryCtrlMinJarkRadioBtn =new JRadioButton("trajectory (minimum jark)");
	
	/**
	 * Together with sliderArryInterval this fixes the feed-forward run length: 10 sliders × 0.4 s
	 * = 4.0 s, after which the timer stops time.
	 */
	int sliderNo=10;           //スライダアレイのスライダ数
	double sliderArryInterval = 0.4; //[s]
	SliderArray    sliderAPanel= new SliderArray(sliderNo,SLIDER_VALUE_MIN, SLIDER_VALUE_MAX, 0);
	SliderFrame    theSliderFrame;
	
	NNFrame nuralNetFrame;                                 //ニューラルネットワークの動作確認用
	/**
	 * Fed three inputs (desired angle, velocity and acceleration) and read for one output, as the
	 * calls below show.
	 */
	Layered3NN inverseDynamicsNN = new Layered3NN(3,4 ,1); //NNの宣言

	/**
	 * A field initializer, so it runs before the constructor body and after the fields declared
	 * above it; that ordering is what lets GraphFrame read elbowAngData, rom, forceSlider and
	 * slider_torque_ratio.
	 */
	GraphFrame theGraphFrame = new GraphFrame() ;           //グラフフレームの呼び出し

	/**
	 * NNFrame and SliderFrame are built before SetFrame because SetFrame's constructor calls
	 * setInitialParameters, which hides both frames. The timer is scheduled last, after the buffer
	 * strategy and every frame it draws or reads exist.
	 */
	SingleJointMain()
	{		
		nuralNetFrame = new NNFrame();
		theSliderFrame = new SliderFrame();          //Sliderを操作するための画面
		theSetFrame = new SetFrame();
		/*-----------------------------------------*/
		/*  　WindowBuild                         */
		/*-----------------------------------------*/
		int windowsize_x =500; 
		int windowsize_y =600;
		
		movieFrame = new JFrame("Uniaxial Joint Controller  by Hiroshi TANAKA, 2008-2018");
		movieFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);   
		movieFrame.setBackground(Color.WHITE);
		movieFrame.setResizable(false);
		// The frame must be visible, hence displayable, before getInsets reports real borders and
		// before createBufferStrategy can work.
		movieFrame.setVisible(true);
		
		Insets insets =movieFrame.getInsets();  //画面サイズ調整
		// Adds the borders so the drawable area itself is 500 × 600.
		movieFrame.setSize(windowsize_x + insets.left + insets.right, 
			       windowsize_y + insets.top + insets.bottom);
		
		movieFrame.setLocationRelativeTo(null); //中央表示
		// Two buffers: each tick draws into the back buffer and bstrategy.show() flips it on
		// screen.
		movieFrame.createBufferStrategy(2);
		bstrategy = movieFrame.getBufferStrategy();
		// Ignore Swing repaint calls
	    movieFrame.setIgnoreRepaint(true);
	    movieFrame.addKeyListener(new MyKeyAdapter());//キー入力はMyKeyAdapterで処理
	    
	    ContFrame();
	    
	    Timer t = new Timer();
		// Runs run() immediately and then every 20 ms on the Timer's own thread, not on the Swing
		// event thread.
		t.schedule(new MyTimerTask(), 0, delta_t);
	}
	
	   public static void main(String[] args) {
	    new SingleJointMain();
	    	    
	    }
	   
//設定フレーム
	    private class SetFrame{
	    	JFrame settingFrame;
	    	JTextField text_goal;
	    	JTextField text_tolerance;
	    	JTextField	text_inertia;
    		JTextField	text_viscos;
    		JTextField	text_elast ;
    		JTextField	text_equi;
    		JTextField 	text_gra;
    		JTextField	text_GDirct;
    		JTextField 	text_rom0,text_rom1;
    		JTextField  text_SliderTorque;
    		JTextField  text_PGain,text_IGain,text_DGain,text_OnOffGain;    		
    		JTextField  text_TDelay;
    		JTextField  text_timeScale;
    		JCheckBox   check_UseNN;
    			
    		JButton setButton;
    		JButton stopButton ;
    		
        	int leanTime;
        	double leanRate;
    		int yNo;
    		
	    	SetFrame(){
	    		
	    		// Seeded from the current fields, most of which are still 0.0 here;
	    		// setInitialParameters below replaces the text with the defaults.
	    		text_goal=new JTextField(""+Math.round((float)Math.toDegrees(goal_angle)),4);
	    		text_tolerance=new JTextField(""+(int)Math.toDegrees(goal_tolerance),4);
	    		text_inertia=new JTextField(""+forearm_I,4);
	    		text_viscos=new JTextField(""+viscosity,4); 
	    		text_elast=new JTextField(""+elasticity,4);    	
	    		text_equi=new JTextField(""+Math.toDegrees(equilibrium),4);
	    		text_gra=new JTextField(""+gravity,4);
	    		text_GDirct=new JTextField(""+Math.toDegrees(gra_direction),4); //重力の向き
	    		text_rom0=new JTextField(""+Math.round((float)Math.toDegrees(rom[0])),4); 
	    		text_rom1=new JTextField(""+Math.round((float)Math.toDegrees(rom[1])),4); 
	    		
	    		text_SliderTorque =new JTextField(""+slider_torque_ratio,4);
	    		text_PGain =new JTextField(""+FB_P_gain,4);
	    		text_IGain =new JTextField(""+FB_I_gain,4);
	    		text_DGain =new JTextField(""+FB_D_gain,4);
	    		text_OnOffGain =new JTextField(""+FB_OnOff_gain,4);
	    		
	    		text_TDelay = new JTextField(""+timeDelay,4);
	    		text_timeScale = new JTextField(""+timeScale,4);
	    		check_UseNN=new JCheckBox(); 
	    		
	    		setButton= new JButton("reset parameters");
	    		stopButton = new JButton("stop");
	    		
	    		settingFrame = new JFrame("settingFrame");
	    		settingFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);	    		    
	    		settingFrame.setBackground(Color.WHITE);
	    		settingFrame.setResizable(true);
	    		settingFrame.setLayout(new BorderLayout());
	    		
	    		GridBagLayout gridBLayout=new GridBagLayout();
				GridBagConstraints gridBConst=new GridBagConstraints();
				        
				
				JPanel centerPanel = new JPanel(gridBLayout);
				JPanel southPanel = new JPanel(new GridLayout(3,1));
				
				// Stored in the outer field so the checkbox listeners and setInitialParameters can
				// show and hide it.
				FBCtrlFrame= new JFrame("FB Ctrl Frame");   //フィードバック制御用のフレーム
	    		FBCtrlFrame.setBackground(Color.WHITE);
	    		FBCtrlFrame.setLayout(new BorderLayout());
		    	
	    		GridBagLayout gridBLayoutFB=new GridBagLayout();    		        
				GridBagConstraints gridBCstFB=new GridBagConstraints();
				JPanel FBCtrlPanel = new JPanel(gridBLayoutFB);
				
				ctrlTypeBtnGroup.add(setPointCtrlRadioBtn);//ラジオボタングループの設定
				ctrlTypeBtnGroup.add(trajectoryCtrlRampRadioBtn);
				ctrlTypeBtnGroup.add(trajectoryCtrlMinJarkRadioBtn);
				
				
	    		// Defaults go into the text fields first because setMinmumJarkModel reads the
	    		// start angle from text_start.
	    		setInitialParameters();
	    		setMinmumJarkModel (Double.parseDouble(text_desiredGT.getText()));//目標時間のデフォルトで始動
	    		
				// Row counter, pre-incremented for each new row: labels sit in column 0 and inputs
				// in column 1 of the same row.
				yNo=-1;
				
				addGUI(centerPanel,0,++yNo,1,1,new JLabel("Start [deg]"),gridBLayout,gridBConst);
				addGUI(centerPanel,1,yNo,1,1,text_start,gridBLayout,gridBConst); 
	    		addGUI(centerPanel,0,++yNo,1,1,new JLabel("Goal [deg]"),gridBLayout,gridBConst);
	    		addGUI(centerPanel,1,yNo,1,1,text_goal,gridBLayout,gridBConst); 
	    		addGUI(centerPanel,0,++yNo,1,1,new JLabel("Tolerance [deg]"),gridBLayout,gridBConst);
	    		addGUI(centerPanel,1,yNo,1,1,text_tolerance,gridBLayout,gridBConst);      		
	    		addGUI(centerPanel,0,++yNo,1,1,new JLabel("Inertia M. [Kgm\u00b2]"),gridBLayout,gridBConst);	    		
	    		addGUI(centerPanel,1,yNo,1,1,text_inertia,gridBLayout,gridBConst);   
	    		addGUI(centerPanel,0,++yNo,1,1,new JLabel("viscosity [Nms/rad]"),gridBLayout,gridBConst); 
	    		addGUI(centerPanel,1,yNo,1,1,text_viscos,gridBLayout,gridBConst);   
	    		addGUI(centerPanel,0,++yNo,1,1,new JLabel("elasticity [Nm/rad]"),gridBLayout,gridBConst); 
	    		addGUI(centerPanel,1,yNo,1,1,text_elast,gridBLayout,gridBConst);  
	    		addGUI(centerPanel,0,++yNo,1,1,new JLabel("equilibrium [deg]"),gridBLayout,gridBConst); 
	    		addGUI(centerPanel,1,yNo,1,1,text_equi,gridBLayout,gridBConst);  
	    		addGUI(centerPanel,0,++yNo,1,1,new JLabel("gravity [m/s\u00b2]"),gridBLayout,gridBConst); 
	    		addGUI(centerPanel,1,yNo,1,1,text_gra,gridBLayout,gridBConst);  
	    		addGUI(centerPanel,0,++yNo,1,1,new JLabel("G dirction [deg]"),gridBLayout,gridBConst); //重力の向き
	    		addGUI(centerPanel,1,yNo,1,1,text_GDirct,gridBLayout,gridBConst); 
	    		addGUI(centerPanel,0,++yNo,1,1,new JLabel("ROM mim [deg]"),gridBLayout,gridBConst); 
	    		addGUI(centerPanel,1,yNo,1,1,text_rom0,gridBLayout,gridBConst);
	    		addGUI(centerPanel,0,++yNo,1,1,new JLabel("ROM max [deg]"),gridBLayout,gridBConst); 
	    		addGUI(centerPanel,1,yNo,1,1,text_rom1,gridBLayout,gridBConst);  
	    		addGUI(centerPanel,0,++yNo,1,1,new JLabel("torque/slider = "),gridBLayout,gridBConst); 
	    		addGUI(centerPanel,1,yNo,1,1,text_SliderTorque,gridBLayout,gridBConst);  
	    		addGUI(centerPanel,0,++yNo,1,1,new JLabel("Time Delay [s]"),gridBLayout,gridBConst); 
	    		addGUI(centerPanel,1,yNo,1,1,text_TDelay,gridBLayout,gridBConst);  
	    		addGUI(centerPanel,0,++yNo,1,1,new JLabel("Time Scale "),gridBLayout,gridBConst); 
	    		addGUI(centerPanel,1,yNo,1,1,text_timeScale,gridBLayout,gridBConst);
	    	   	    		   
	    		 // Mirrors the current flags into the checkboxes so a setting changed elsewhere
	    		 // stays shown.
	    		 check_UseFBCtrl.setSelected(useFBCtrl);                    //コンポラで変更したときの設定が継続するように
			     addGUI(centerPanel,0,++yNo,1,1,new JLabel("FeedBack control"),gridBLayout,gridBConst); 
			     addGUI(centerPanel,1,yNo,1,1,check_UseFBCtrl,gridBLayout,gridBConst);			   
			     check_UseFFSlider.setSelected(useFFSlider);                    //コンポラで変更したときの設定が継続するように
			     addGUI(centerPanel,0,++yNo,1,1,new JLabel("FeedForward sliders"),gridBLayout,gridBConst); 
			     addGUI(centerPanel,1,yNo,1,1,check_UseFFSlider,gridBLayout,gridBConst);
			     
			     check_UseNN.setSelected(useNN);                    //コンポラで変更したときの設定が継続するように
			     addGUI(centerPanel,0,++yNo,1,1,new JLabel("Neural Network"),gridBLayout,gridBConst);
	    		 addGUI(centerPanel,1,yNo,1,1,check_UseNN,gridBLayout,gridBConst);	    
	    		
	    		addGUI(centerPanel,0,++yNo,1,1,new JLabel(" "),gridBLayout,gridBConst);
	    		// Width 2 makes the reset button span both columns.
	    		addGUI(centerPanel,0,++yNo,2,1,setButton,gridBLayout,gridBConst);
	    		addGUI(centerPanel,0,++yNo,1,1,startButton,gridBLayout,gridBConst);
	    		addGUI(centerPanel,1,yNo,1,1,stopButton,gridBLayout,gridBConst);
    				    	    
	    		settingFrame.add(centerPanel); 
	    		southPanel.add(new JLabel(" Hit space-key to start/stop"));
	    		JLabel creditJLabel =  new JLabel("[ 2008-2018  Hiroshi TANAKA ]　");
	    		creditJLabel.setFont(new Font("Serif",Font.BOLD,10));
	    		creditJLabel.setHorizontalAlignment(JLabel.RIGHT);
	    		southPanel.add(creditJLabel);
	    		settingFrame.add("South", southPanel);
	    		settingFrame.setVisible(true); 
	    		settingFrame.setSize(200,660);       
	    		settingFrame.setLocationRelativeTo(null); //中央表示
	    		
	    		// A focused button takes Space as a click; startAction moves focus to stopButton
	    		// and stopAction moves it back, so repeated Space presses alternate start and
	    		// stop.
	    		startButton.setFocusable(true);	//フォーカスをスタートボタンに乗せて		    		
	       		startButton.requestFocus();//　キーボードのスペースボタン入力→startActionでも働くようにさせる
	   			
	       		//フィードバックコントローラー
	       		yNo=-1;
				addGUI(FBCtrlPanel,0,++yNo,2,1,
						new JLabel("\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000"),
						gridBLayoutFB,gridBCstFB);
				addGUI(FBCtrlPanel,0,++yNo,2,1,new JLabel("===\u3000Feedback Gain  ===\u3000\u3000"),gridBLayoutFB,gridBCstFB);			
				addGUI(FBCtrlPanel,0,++yNo,1,1,new JLabel("\u3000On/Off gain[Nm]"),gridBLayoutFB,gridBCstFB);
	    		addGUI(FBCtrlPanel,1,yNo,1,1,text_OnOffGain,gridBLayoutFB,gridBCstFB);
	    		addGUI(FBCtrlPanel,0,++yNo,2,1,new JLabel("---\u3000PID control  ----\u3000\u3000"),gridBLayoutFB,gridBCstFB);	    		
	       		addGUI(FBCtrlPanel,0,++yNo,1,1,new JLabel("\u3000P gain[Nm/rad]"),gridBLayoutFB,gridBCstFB);
	    		addGUI(FBCtrlPanel,1,yNo,1,1,text_PGain,gridBLayoutFB,gridBCstFB);    		
	    		addGUI(FBCtrlPanel,0,++yNo,1,1,new JLabel("\u3000I gain[Nm/(rad\u00b7t)]"),gridBLayoutFB,gridBCstFB);
	    		addGUI(FBCtrlPanel,1,yNo,1,1,text_IGain,gridBLayoutFB,gridBCstFB);    		
	    		addGUI(FBCtrlPanel,0,++yNo,1,1,new JLabel("\u3000D gain[(Nm\u00b7t)/rad]"),gridBLayoutFB,gridBCstFB);
	    		addGUI(FBCtrlPanel,1,yNo,1,1,text_DGain,gridBLayoutFB,gridBCstFB);	     		
	    		addGUI(FBCtrlPanel,0,++yNo,2,1,new JLabel("===\u3000Control Target  ===\u3000\u3000"),gridBLayoutFB,gridBCstFB);
	    		// "WEST" makes addGUI left-align the radio button in its two-column cell.
	    		addGUI(FBCtrlPanel,0,++yNo,2,1,setPointCtrlRadioBtn,gridBLayoutFB,gridBCstFB,"WEST");
	    		addGUI(FBCtrlPanel,0,++yNo,2,1,trajectoryCtrlRampRadioBtn,gridBLayoutFB,gridBCstFB,"WEST");
	    		addGUI(FBCtrlPanel,0,++yNo,2,1,trajectoryCtrlMinJarkRadioBtn,gridBLayoutFB,gridBCstFB,"WEST");   
	    		addGUI(FBCtrlPanel,0,++yNo,2,1,
						new JLabel("\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000"),
						gridBLayoutFB,gridBCstFB);
	    		FBCtrlFrame.add(FBCtrlPanel);    		
	            FBCtrlFrame.pack();
	            FBCtrlFrame.setLocationRelativeTo(null); //中央表示    	                
	    		
	            // Feedback control and slider-array feed-forward exclude each other: turning
	            // feedback on clears the slider option and hides its frame.
	            check_UseFBCtrl.addActionListener(new ActionListener(){
	            	public void actionPerformed(ActionEvent e){
	            		useFBCtrl = check_UseFBCtrl.isSelected();	            		
	            		frameVisibleSetByCheckBox(check_UseFBCtrl,FBCtrlFrame);             
	            		if(useFBCtrl && useFFSlider){
	            			check_UseFFSlider.setSelected(false);
	            			useFFSlider = false;
	            			frameVisibleSetByCheckBox(check_UseFFSlider,theSliderFrame);
	            			        
	            		}
	            	
	            	}});
	            
	            // Turning the slider array on clears feedback and also feedback-error learning,
	            // which uses the feedback torque as its teaching signal.
	            check_UseFFSlider.addActionListener(new ActionListener(){
	            	public void actionPerformed(ActionEvent e){ 
	            		useFFSlider = check_UseFFSlider.isSelected(); 
	            		frameVisibleSetByCheckBox(check_UseFFSlider,theSliderFrame); 
	            		if(useFFSlider){   //useFFSliderをオンにした時	            			
	            			if(useFBCtrl){check_UseFBCtrl.setSelected(false);
	            			              useFBCtrl = false;
	            			              frameVisibleSetByCheckBox(check_UseFBCtrl,FBCtrlFrame);
	            			}		            	            			
	            			if(useFBELearn){ //FB誤差学習のチェックがついていたら解除
	            				check_UseFBELearn.setSelected(false);
	            				useFBELearn = false;
	            			}
	            		}
	            		}
	            } );         
	            
	            // Here the flag only shows or hides the network window; resetParameters
	            // additionally grows the slider array when it is set.
	            check_UseNN.addActionListener(new ActionListener(){
	            	public void actionPerformed(ActionEvent e){ useNN = check_UseNN.isSelected();frameVisibleSetByCheckBox(check_UseNN,nuralNetFrame); }
	             } );         
	            
	            
	            //binding Tasks to Components(Buttons)-----//
	            setButton.addActionListener(new ActionListener(){
	            	// Restores the defaults, parses them into the model at once and stops time.
	            	public void actionPerformed(ActionEvent e){setInitialParameters();resetParameters();timeGo = false;}
	            } );
	            
	            startButton.addActionListener(new ActionListener(){
	            	public void actionPerformed(ActionEvent e){startAction();}
	            });
	            
	            stopButton.addActionListener(new ActionListener(){
	            	public void actionPerformed(ActionEvent e){stopAction();}
	            });
	            
	            setPointCtrlRadioBtn.addActionListener(new ActionListener(){
	            	public void actionPerformed(ActionEvent e){theGraphFrame.repaintGraph();}
	            	});
	            
	            trajectoryCtrlRampRadioBtn.addActionListener(new ActionListener(){
	            	// Trajectory modes rebuild the desired arrays with the current
	            	// desiredGoalTime; set-point mode leaves the arrays as they are and only
	            	// repaints.
	            	public void actionPerformed(ActionEvent e){setRampModel(desiredGoalTime);theGraphFrame.repaintGraph();}
	            	});
	            
	            trajectoryCtrlMinJarkRadioBtn.addActionListener(new ActionListener(){
	            	public void actionPerformed(ActionEvent e){setMinmumJarkModel(desiredGoalTime);theGraphFrame.repaintGraph();}
	            	});
	            
	    	}// end of SettingFrame;
	    	
	    	
	    	/**
	    	 * Parsing comes before timeGo, so each run starts from the text_start angle at time
	    	 * zero; recorded arrays are not cleared, and new samples overwrite them from index 0.
	    	 */
	    	void startAction(){
	    		resetParameters();
	    		timeGo =true;
		    	startButton.setForeground(Color.RED);
				stopButton.requestFocus();				
	    	}
	    	
	    	void stopAction(){
	    		timeGo = false;
		    	startButton.setForeground(null);
		    	startButton.requestFocus();	    		    		
		    	// Trains the network with the desired trajectory as input and the recorded
		    	// feedback torque as target, over samples 2 to timeStep-2.
		    	if(useFBELearn){	    			
	    			leanRate =Double.parseDouble(nuralNetFrame.text_learnRate.getText());
	            	leanTime=Integer.parseInt(nuralNetFrame.text_leanTime.getText());
	            	// Sized by timeStep; only indices 2..timeStep-2 are written and the rest stay
	            	// 0. With timeStep at 0 the array is empty and the loop does not run.
	            	double[][] FBErrorData = new double[timeStep][1];
	            	
	            	int tempTimeNo=0;
	            	for(tempTimeNo = 2; tempTimeNo<(timeStep-1);tempTimeNo++ ){
	            		nuralNetFrame.teachInputData[tempTimeNo][0]=elbowAngDataDesired[tempTimeNo];
						nuralNetFrame.teachInputData[tempTimeNo][1]=elbowVelDataDesired[tempTimeNo];						
						nuralNetFrame.teachInputData[tempTimeNo][2]=elbowAccDataDesired[tempTimeNo];
	            		FBErrorData[tempTimeNo][0]=elbowTorqueDataFB[tempTimeNo];            		
	            	}
	            	inverseDynamicsNN.learnNN(nuralNetFrame.teachInputData,FBErrorData,leanRate,leanTime,timeStep, new String[]{"FBError"});
	            	nuralNetFrame.neuralNetPane.updateAndRenewCellsOut();
	            	nuralNetFrame.meanError=inverseDynamicsNN.getNNAbsError1(nuralNetFrame.teachInputData,nuralNetFrame.teachOutputData,timeStep);
	        	    nuralNetFrame.text_MeanError.setText("error="+Math.round((nuralNetFrame.meanError)*100000)/100000.0); 
	        	}   	        	
	            theGraphFrame.repaintGraph();	    		
	    	}
	    	
	    	
	    			    	
	    	/**
	    	 * Writes only text fields and checkboxes; the model fields change when resetParameters
	    	 * parses them.
	    	 */
	    	void setInitialParameters(){	    		
				text_start.setText("0");
				text_goal.setText("90");
				text_tolerance.setText("5");
				text_inertia.setText("0.076");
				text_viscos.setText("0.05");
				text_elast.setText("0");
				text_equi.setText("0");
				text_gra.setText("0");
				text_GDirct.setText("-90"); //垂直方向
				text_rom0.setText("-180");
				text_rom1.setText("180");
				
				text_SliderTorque.setText("0.002");
				text_PGain.setText("0");
				text_IGain.setText("0");
				text_DGain.setText("0");
				text_OnOffGain.setText("0");		
				
	        	text_TDelay.setText("0.0"); //タイムデレイ
	        	text_timeScale.setText("1.0");//タイムスケール	        	
	        	
				check_UseFBCtrl.setSelected(false);
				FBCtrlFrame.setVisible(false);					
				check_UseFFSlider.setSelected(false);
				theSliderFrame.setVisible(false);
				check_UseNN.setSelected(false);
				nuralNetFrame.setVisible(false);								
				
				text_desiredGT.setText("3.0");
				check_UseFBELearn.setSelected(false);
				
				setPointCtrlRadioBtn.setSelected(true);
				
				startButton.requestFocus();
	    	}
	    			    	
	    		
	    	/**
	    	 * Parses every field in order, converting degrees to radians. Double.parseDouble
	    	 * throws NumberFormatException on non-numeric text, which stops the method at that
	    	 * field with the earlier ones already updated.
	    	 */
	    	void resetParameters()
	    	{	    		
	    		elbow_ang =Math.toRadians(Double.parseDouble(text_start.getText()));	    		
	    		goal_angle = Math.toRadians(Double.parseDouble(text_goal.getText()));
	    		goal_tolerance =Math.toRadians(Double.parseDouble(text_tolerance.getText()));
	    		forearm_I=( Double.parseDouble(text_inertia.getText()));
	    		viscosity=Double.parseDouble(text_viscos.getText());
	    		elasticity = Double.parseDouble(text_elast.getText());
	    		equilibrium=Math.toRadians(Double.parseDouble(text_equi.getText()));
	    		gravity=Double.parseDouble(text_gra.getText());
	    		gra_direction=Math.toRadians(Double.parseDouble(text_GDirct.getText()));	    		
	    		rom[0]=Math.toRadians(Double.parseDouble(text_rom0.getText()));
	    		rom[1]=Math.toRadians(Double.parseDouble(text_rom1.getText()));
	    		FB_P_gain = Double.parseDouble(text_PGain.getText());
	    		FB_I_gain = Double.parseDouble(text_IGain.getText());
	    		FB_D_gain = Double.parseDouble(text_DGain.getText());
	    		FB_OnOff_gain = Double.parseDouble(text_OnOffGain.getText());
	    		slider_torque_ratio = Double.parseDouble(text_SliderTorque.getText());
	    		
	    		timeDelay = Double.parseDouble(text_TDelay.getText());    	
	    		timeScale = Double.parseDouble(text_timeScale.getText());
	    		
	    		useFBCtrl = check_UseFBCtrl.isSelected();
	    		useFFSlider = check_UseFFSlider.isSelected();
	    		useNN   = check_UseNN.isSelected();
	    		useFBELearn=check_UseFBELearn.isSelected(); //NN　FBerror学習チェック
	    				
	    		desiredGoalTime=Double.parseDouble(text_desiredGT.getText()); 
	    		
	    		// Clears the motion state, the clock and the error integral so no value carries
	    		// over from the previous run.
	    		elbow_vel =0.0;elbow_acc = 0.0;timeValue =0.0;elbo_ang_errorSum =0.0;
	    		elbow_torque = 0.0;
	    		// Zeroing the slider matters because the next tick reads elbow_torque from it.
	    		forceSlider.setValue(0);
	    		forceByNNSlider.setValue(0);
	    		
	    		// With the network on, the slider array grows to cover twice the goal time.
	    		if(useNN){
	    			growSliderArray();
	    		}
	    	}	    	
	    	
	    }	 //------内部クラスSettingFrameの終わり	    
	      
/**
 * Places a component at grid cell (x, y) with size (w, h). The optional string chooses a fill
 * ("BOTH", "VERTICAL") or a left anchor ("WEST"), and every placed component gets a 10-point font.
 */
private void addGUI(JPanel pane,int x,int y,int w,int h,Component o,GridBagLayout gb, GridBagConstraints gc,String... optionSrg){
	gc.gridx=x;	gc.gridy=y;gc.gridwidth=w;gc.gridheight=h;
	
	if(optionSrg.length >0){
		if(optionSrg[0].equals("BOTH")){gc.fill = GridBagConstraints.BOTH;}//大きい方向にひろげる
	    else if(optionSrg[0].equals("VERTICAL")){gc.fill = GridBagConstraints.VERTICAL;}
		if(optionSrg[0].equals("WEST")){	gc.anchor = GridBagConstraints.WEST;	}
	}
	o.setFont(new Font("Serif",Font.PLAIN,10));
	gb.setConstraints(o,gc);
	pane.add(o);
	gc.anchor = GridBagConstraints.CENTER;  //デフォルトに戻す。もし戻さなければ、次に入れるものもWESTで入ってしまう。
}   
   
	      /*-----------------------------------------*/
	      /*						     				*/
	      /*      ControlFrame System Make      		*/
	      /*						     				*/
	      /*-----------------------------------------*/

private void ContFrame(){
	    
    // Window for the manual torque slider; the network slider is added to or removed from its
    // panel by the feedback-error learning checkbox.
    controlFrame = new JFrame("controlFrame");  //controlFrame＝スライダー用のフレーム
    controlFrame.setLayout(new BorderLayout());
	    
    slidersPanel.setLayout(new BoxLayout(slidersPanel, BoxLayout.X_AXIS));
	  
    // Closing this window is ignored, so the slider the timer reads each tick stays on screen.
    controlFrame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
    controlFrame.setBackground(Color.WHITE);
    controlFrame.setResizable(true);
    
    
    // Gives the slider the same Space and number-key handling as the animation window for when it
    // has focus.
    forceSlider.addKeyListener(new MyKeyAdapter());
    forceSlider.setOrientation(JSlider.VERTICAL);
    forceSlider.setValue(0);
    forceSlider.setMajorTickSpacing(20);
    forceSlider.setPaintTicks(true);
    forceSlider.setPaintLabels(true);
    forceSlider.setMinorTickSpacing(1);

    
    forceByNNSlider.addKeyListener(new MyKeyAdapter());
    forceByNNSlider.setOrientation(JSlider.VERTICAL);
    forceByNNSlider.setValue(0);
    forceByNNSlider.setMajorTickSpacing(20);
    forceByNNSlider.setPaintTicks(true);
    forceByNNSlider.setPaintLabels(true);
    forceByNNSlider.setMinorTickSpacing(1);
    forceByNNSlider.setForeground(Color.red);
    forceByNNSlider.setBackground(Color.PINK);

    slidersPanel.add(forceSlider);
    controlFrame.add("Center",slidersPanel);
      
    controlFrame.setVisible(true);
    controlFrame.setSize(80,600);
    controlFrame.setLocationRelativeTo(null); //中央表示
}

/**
 * Window for the slider array; the set button reads the count and interval, and only the count
 * rebuilds the panel.
 */
private class SliderFrame extends JFrame{
	JTextField  text_sliderNo;
	JTextField  text_interval;
	SliderFrame(){			
		text_sliderNo=new JTextField(""+sliderNo,2);
		text_interval = new JTextField(""+sliderArryInterval,5);		
		
		setTitle("slider array Frame");
		setBackground(Color.WHITE);
		setResizable(true);	
		setLayout(new BorderLayout());  
		
		add("Center",sliderAPanel);
		JPanel southPanel = new JPanel(new FlowLayout());
			   southPanel.add(new JLabel( "No"));
			   southPanel.add(text_sliderNo);
			   southPanel.add(new JLabel("   interval[s]"));
			   southPanel.add(text_interval);			   
			   
		JButton  setButton= new JButton("set");
		setButton.addActionListener(new ActionListener(){
        	public void actionPerformed(ActionEvent e){
        		// Both parses throw on invalid text, and then the panel is not remade.
        		sliderNo =Integer.parseInt(text_sliderNo.getText());        		
        		sliderArryInterval= Double.parseDouble(text_interval.getText());        		
        		// The interval needs no rebuild because the timer divides by it on each tick.
        		sliderAPanel.remake(sliderNo);
        	}
        } );		   
		   southPanel.add(setButton);
			   
	    add("South", southPanel);
	    setVisible(false);
	    setSize(350,600);     
	    setLocationRelativeTo(null); //中央表示
	}
}




/**
 * Graph window with the angle plot above the torque plot; both plot the shared arrays, and
 * repaintGraph pushes the current range and series into them.
 */
private class GraphFrame{

	JFrame plotFrame = new JFrame("graph");
    JButton repaintButton =new JButton("repaint");
	LinePlot anglePlotPanel;
    LinePlot torquePlotPanel;
    JPanel centerP = new JPanel(new GridLayout(2,1));
    /**
     * x-range from sample 0 to timeStep; updated in repaintGraph so the plots show only the
     * recorded part.
     */
    int[] XR ={0,timeStep};
    double[] YR=new double[2];
    		
    		    
    GraphFrame(){    
    	 
    	  YR[0]=-1;
   	      YR[1]=1;
    	plotFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);    		    
    	plotFrame.setBackground(Color.WHITE);
    	plotFrame.setResizable(true);
			
		XR[1] = timeStep;
		anglePlotPanel = new LinePlot(elbowAngData, XR, rom, "[Angle]  red lines show the goal range");
		// Torque y-range equals the slider range in Nm: -100×0.002 to 100×0.002 gives -0.2..0.2
		// Nm.
		YR[0] = forceSlider.getMinimum()*slider_torque_ratio;
	    YR[1] = forceSlider.getMaximum()*slider_torque_ratio;
		torquePlotPanel= new LinePlot(elbowTorqueData,XR, YR, "[Torque]  Y-range = torque slider range");    		
		
		plotFrame.setLayout(new BorderLayout());    	
		// GridLayout ignores the "Center" name, so the panels fill its two rows in add order.
		centerP.add("Center",anglePlotPanel);
	    centerP.add("Center",torquePlotPanel);
        plotFrame.add("Center",centerP);
		repaintButton.addActionListener(new ActionListener(){
	        	public void actionPerformed(ActionEvent e){repaintGraph();}
	        } );    		
		plotFrame.add("South", repaintButton);
		plotFrame.setVisible(true);
		plotFrame.setSize(300,300);     
		plotFrame.setLocationRelativeTo(null); //中央表示		    		
	}
	     
	/**
	 * The red band lines are goal ± tolerance in radians; trajectory modes also overlay the
	 * desired angle.
	 */
	void repaintGraph()
	{
		XR[1] = timeStep;	     		
		float[] subHLine = new float[2];
		subHLine[0] = (float)(goal_angle-goal_tolerance);
		subHLine[1] = (float)(goal_angle+goal_tolerance);
			
		if(setPointCtrlRadioBtn.isSelected()){
			anglePlotPanel.setPara(elbowAngData, XR, rom,subHLine);
		}else{
			anglePlotPanel.setPara(elbowAngData, XR, rom,subHLine,elbowAngDataDesired);
		}
			
	    YR[0]=forceSlider.getMinimum()*slider_torque_ratio;
	    YR[1]=forceSlider.getMaximum()*slider_torque_ratio;
			// With feedback-error learning the torque plot shows three series: feedback (green),
			// network (red) and total (blue).
			if(useFBELearn){
				Color colorNameList[] = {Color.green,Color.red,Color.blue};
				torquePlotPanel.setPara( XR,YR, colorNameList, elbowTorqueDataFB,elbowTorqueDataNN,elbowTorqueData);
			}else{
				torquePlotPanel.setPara( elbowTorqueData,XR, YR);
			}
		plotFrame.repaint();		
	}
}

class MyTimerTask extends TimerTask{
		/**
		 * Each tick records the state, computes the torque, integrates when time runs, then draws
		 * the numbers, dial, forearm, goal band, limits, upper arm, torque bar and spring. If the
		 * buffer contents are lost, the whole tick is skipped, including integration.
		 */
		public void run() {
			
			int windowsize_x = movieFrame.getSize().width;
		    int windowsize_y = movieFrame.getSize().height;
			
			int elbow_x=windowsize_x/2;
		 	// The elbow sits at 60% of the frame height: a height of 630 gives 315×1.2 = 378.
		 	int elbow_y=(int)(windowsize_y/2*1.2);	
			int forearm_length=140;
			int foreaem_radius =10;
			// Both the upper arm and the dial radius are (int)(140×1.2) = 168 pixels.
			int upperarm_length = (int) (forearm_length*1.2) ;
			int rad=(int) (forearm_length*1.2);		
					    		
			DecimalFormat deciFormat1 = new DecimalFormat("0.0");
			DecimalFormat deciFormat2 = new DecimalFormat("0.00");
			DecimalFormat deciFormat3 = new DecimalFormat("0.000");
			
		    //--- moviePanelのためのグラフィックスG --//
			Graphics2D g=(Graphics2D)bstrategy.getDrawGraphics();
			double[] inputValueNN = new double[3];
			double[] outputValueNN = new double[1];
					
						
			if(!bstrategy.contentsLost()) {
				Insets insets = movieFrame.getInsets();
				g.clearRect(0,0,windowsize_x-insets.left,windowsize_y);
				int[] posX ={20,windowsize_x/3+20, windowsize_x*2/3};
				int[] posY={insets.top+20,insets.top+50,insets.top+80,insets.top+110};
				
				// Model seconds per tick, 0.02 with the defaults.
				double dT =delta_t*timeScale/1000.0;
				// Computed from timeValue before this tick's integration; it is negative until the
				// delay has elapsed.
				int DelaiedTimeNo = (int)((timeValue -timeDelay)/dT);
			
				// Rounding avoids floating drift in timeValue/dT: after 50 steps of 0.02 s
				// timeValue is near 1.0 and this gives index 50.
				int recordNo = Math.round((float)(timeValue/dT));
				// Once the index reaches capacity, timeStep freezes and nothing is recorded, but
				// the simulation keeps running.
				if(recordNo<elbowAngData.length){
					timeStep = recordNo;
					elbowAngData[timeStep] = (float)elbow_ang;
					elbowTorqueData[timeStep] = (float)elbow_torque;
					elbowTorqueDataFB[timeStep] = (float)elbow_torqueFB;
					elbowTorqueDataNN[timeStep] = (float)elbow_torqueNN;
				}
				
				// Manual torque by default; the feedback and slider-array branches below replace
				// it.
				elbow_torque =  forceSlider.getValue()*slider_torque_ratio;
								
				//[フィードバック制御と学習（FB＋FFNNコントロール）]
				//時間ディレーがある場合は、ディレー分さかのぼり、その時点のものを使用
				double elbowAngForFeedBack = elbow_ang;
				double elbow_velForFeedBack =elbow_vel;
				if(timeDelay>0){
					// Snaps the delay down to the sample grid: 0.05 s with dT 0.02 gives (int)2.5
					// = 2, so 0.04 s; the snapped value is written back and kept.
					timeDelay=(int)(timeDelay/dT) *dT;//データ点の刻みにデレイを合わせる
					// Clamp the delayed index so that it and the next sample lie in the recorded
					// range. Before the delay has elapsed it is negative and the first sample is used.
					if(DelaiedTimeNo>elbowAngData.length-2){
						g.drawString("time is over",  posX[0], posY[3]);
						DelaiedTimeNo = elbowAngData.length-2;
					}else if(DelaiedTimeNo<0){
						DelaiedTimeNo = 0;
					}
					elbowAngForFeedBack=elbowAngData[DelaiedTimeNo];
					// Forward difference between the delayed sample and the one after it, which is
					// why the index is capped at length-2.
					elbow_velForFeedBack=(elbowAngData[DelaiedTimeNo+1] - elbowAngData[DelaiedTimeNo])/dT;					
				}
				
				if(useFBCtrl){
					double disiredAngle;
					double dAngleVel ;	
					// Set-point mode aims at goal_angle with zero desired velocity; the trajectory
					// modes read the desired arrays at timeStep.
					if(setPointCtrlRadioBtn.isSelected()){
						disiredAngle = goal_angle;
						dAngleVel = 0;
					}else{
						disiredAngle = elbowAngDataDesired[timeStep];
						dAngleVel = elbowVelDataDesired[timeStep];
					}
					
					// Example: P gain 1, goal 90 deg, angle 0 gives 1×1.571 ≈ 1.571 Nm from the P
					// term alone.
					elbow_torqueFB =  FB_P_gain * (disiredAngle - elbowAngForFeedBack );
					elbow_torqueFB += FB_D_gain * (dAngleVel - elbow_velForFeedBack );
					if(timeGo){ elbo_ang_errorSum += (disiredAngle - elbowAngForFeedBack )*dT;	}
					elbow_torqueFB += FB_I_gain * elbo_ang_errorSum ;
					
					// Adds +gain when the error is positive and -gain when it is negative; an
					// exactly zero error adds nothing.
					if((disiredAngle - elbowAngForFeedBack )>0){
						elbow_torqueFB +=  FB_OnOff_gain;
					} else if ((disiredAngle - elbowAngForFeedBack )!=0){
						elbow_torqueFB +=  (-1)*FB_OnOff_gain;
					}
					elbow_torque  =  elbow_torqueFB;
					// Only for display: JSlider's model clamps the value to -100..100, while
					// elbow_torque keeps the unclamped feedback torque.
					forceSlider.setValue((int)(elbow_torque/slider_torque_ratio));	
					
					
					//[TORQUE BY NN FB-Error-LEARNING]
					if(useFBELearn){ 
						inputValueNN[0]= elbowAngDataDesired[timeStep];
						inputValueNN[1]= elbowVelDataDesired[timeStep];		
						inputValueNN[2]= elbowAccDataDesired[timeStep];
						outputValueNN = inverseDynamicsNN.calcNNOut(inputValueNN);                                                   
						// Maps an output o to slider units o×200-100, then to Nm: o = 0.5 gives 0
						// Nm and o = 1 gives 100×0.002 = 0.2 Nm. This is the inverse of the
						// teaching-data encoding in "set T-data".
						elbow_torqueNN = (outputValueNN[0]*  (SLIDER_VALUE_MAX- SLIDER_VALUE_MIN) + SLIDER_VALUE_MIN)*slider_torque_ratio ;
						forceByNNSlider.setValue((int)(elbow_torqueNN/slider_torque_ratio));
						// The applied torque is the sum of feedback and network torques.
						elbow_torque  +=  elbow_torqueNN;
						
					}//if(useFBELearn)	  	     
				}
				
				//[torqueBySlider]
				if(useFFSlider){
					// Slider SNo covers [SNo×interval, (SNo+1)×interval): at 1.0 s with 0.4 s
					// intervals, (int)2.5 gives slider 2.
					if(timeValue < (sliderArryInterval*(sliderNo))){
						int SNo = (int)(timeValue/sliderArryInterval);
						forceSlider.setValue(sliderAPanel.getSliderValue(SNo)); 
					}else
                    {
						// Past the last slider the clock stops; the torque is still read from the
						// slider, but no integration follows.
						timeGo = false;                        
                    }
					elbow_torque =  forceSlider.getValue()*slider_torque_ratio;
				
				}//if(useFFSlider)
						    
		    if(timeGo==true){	      
			      	 // Angular acceleration = (torque − viscosity×velocity +
			      	 // elasticity×(equilibrium − angle)) / inertia. Example: 0.1 Nm at rest with
			      	 // inertia 0.076 gives 1.316 rad/s².
			      	 elbow_acc =(elbow_torque-viscosity*elbow_vel+elasticity*(equilibrium-elbow_ang))/forearm_I;
			      	 // Gravity is subtracted as g×sin(angle − direction); with direction -90 deg
			      	 // this is g×cos(angle), which pulls toward -90 deg.
			      	 elbow_acc =elbow_acc - gravity*Math.sin((elbow_ang-gra_direction));
			       	 // Semi-implicit Euler: velocity is updated first and the new velocity moves
			       	 // the angle. From 1.316 rad/s² at rest, velocity becomes 0.0263 rad/s and the
			       	 // angle grows by 0.000526 rad.
			       	 elbow_vel += dT*elbow_acc;
				     elbow_ang += elbow_vel*dT;				
				     // Hitting a limit stops the joint dead by zeroing velocity and acceleration,
				     // so it does not bounce.
				     if(elbow_ang<rom[0]){elbow_ang=rom[0]; elbow_vel = 0.0; elbow_acc = 0.0; } 
				     if(elbow_ang>rom[1]){elbow_ang=rom[1]; elbow_vel = 0.0; elbow_acc = 0.0; }
				     // The clock advances only here, so the recording index also advances only
				     // while time runs.
				     timeValue +=dT ;			    	 
		    }
		    

		      g.setFont(new Font("Serif",Font.PLAIN,20));		     
		      g.drawString("\u03B8 = "+ deciFormat1.format(Math.toDegrees(elbow_ang)) +"[deg]" , posX[0], posY[0]);
		      g.drawString("v = "    + deciFormat2.format(Math.toDegrees(elbow_vel))  +"[deg/s]", posX[2], posY[0]);
		      // Error is goal minus current angle, shown in degrees.
		      g.drawString("E = "	 + deciFormat1.format(Math.toDegrees(goal_angle - elbow_ang))+"[deg]" , posX[0], posY[1]);
		      g.drawString("Tq= "+ deciFormat3.format(elbow_torque)+"[Nm]" , posX[2], posY[1]);
		      g.drawString("time = "+ deciFormat2.format(timeValue)+"[s]" , posX[0], posY[2]);
		      		      
		      if(timeDelay>0){
		    		g.setColor(new Color(0,126,0));
		    		g.drawString("delay = " +deciFormat3.format(timeDelay)+"[s]" , posX[2], posY[2]);
		    		g.setFont(new Font("Serif",Font.PLAIN,18));
		    		// With a delay, the middle column shows the angle and error that the feedback
		    		// actually sees.
		    		g.drawString(deciFormat1.format(Math.toDegrees(elbowAngData[DelaiedTimeNo]))+"[deg]" , posX[1], posY[0]);
		    		g.drawString(deciFormat2.format(Math.toDegrees(goal_angle - elbowAngData[DelaiedTimeNo]))+"[deg]", posX[1], posY[1]);
		    	}
		      
		     g.setFont(new Font("Serif",Font.PLAIN,16));
		      
			g.setColor(new Color(128,250,250));
			fillCircle(g,elbow_x,elbow_y,rad);
		   
		    //平衡点
		    g.setColor(Color.black);		    
		    // With a spring, a dot marks the equilibrium on the dial and a line joins it to the
		    // forearm tip.
		    if(elasticity != 0){ 
		      int x= elbow_x + (int)(  rad*Math.cos(equilibrium));		
		      int y= elbow_y - (int)(  rad*Math.sin(equilibrium));
		      fillCircle(g,x,y,8);
		      int xx= elbow_x + (int)(  forearm_length*Math.cos(elbow_ang));		
		      int yy= elbow_y - (int)(  forearm_length*Math.sin(elbow_ang));
		      g.drawLine(x,y, xx,yy); 
			}
		    //次に角度の目盛をかく	
		    g.setColor(Color.blue);
		    int rad2=5;
			// Eleven labelled ticks from -150 to 150 deg in 30-degree steps; screen y grows
			// downward, so sin is subtracted to keep angles counter-clockwise.
			for (int i=-150;i<=150; i+=30){
				int x= elbow_x + (int)(rad*Math.cos(Math.toRadians(i)));		
				int y= elbow_y - (int)(rad*Math.sin(Math.toRadians(i)));
				fillCircle(g,x,y,rad2);
				x= elbow_x + (int)(1.2*rad*Math.cos(Math.toRadians(i)));		
				y= elbow_y - (int)(1.2*rad*Math.sin(Math.toRadians(i)));
				g.drawString(""+i,x-20, y);
			}
			
			//目標時間の確定	
			if(elbow_ang>= (goal_angle - goal_tolerance) && elbow_ang<= (goal_angle + goal_tolerance) )
			{
				if(outGoal){
					goalTime  =  timeValue;
					outGoal = false;				
				}  		 					
				g.setFont(new Font("Serif",Font.PLAIN,20));
				g.setColor(Color.RED);
				g.drawString("Goal " +deciFormat2.format(goalTime) + "[s]", posX[1], posY[2]);
				g.setColor(Color.MAGENTA);	
			}
			else
			{ 
				outGoal = true; 
				g.setColor(Color.blue);				 
			}
		    
		    //前腕を表示
		    AffineTransform  originalAT =g.getTransform();
			AffineTransform  tempAT = new AffineTransform();
			// Rotates by minus the angle because screen y points down, keeping positive angles
			// counter-clockwise like the dial.
			tempAT.rotate(-elbow_ang, elbow_x,elbow_y);
		    g.setTransform(tempAT);
		    g.fillRect(elbow_x,elbow_y-foreaem_radius,forearm_length,foreaem_radius*2); 
		    g.setTransform(originalAT);		         
		             
		    if(timeDelay>0){
		    	g.setColor(new Color(0,126,0));
			    // Undoes the current rotation and applies the delayed angle, so the green outline
			    // shows the forearm where feedback last saw it.
			    tempAT.rotate(elbow_ang,elbow_x,elbow_y);
			    tempAT.rotate(-elbowAngData[DelaiedTimeNo], elbow_x,elbow_y);			    
			    g.setTransform(tempAT);
			    g.drawRect(elbow_x,elbow_y-foreaem_radius,forearm_length,foreaem_radius*2); 
			    g.setTransform(originalAT);     
		    }
		      
			//目標範囲の線
		    g.setColor(Color.red);
			g.drawLine(elbow_x, elbow_y,       elbow_x +(int)(  rad*Math.cos(goal_angle+goal_tolerance)),elbow_y - (int)(  rad*Math.sin(goal_angle+goal_tolerance))); 
			g.drawLine(elbow_x, elbow_y,       elbow_x +(int)( rad*Math.cos(goal_angle-goal_tolerance)),elbow_y - (int)(  rad*Math.sin(goal_angle-goal_tolerance))); 
			//rom線を書く
			g.setColor(Color.darkGray);			   
			for(int i =0;i<2;i++){																			    		    			
				 // Limits at exactly ±π are not drawn, since both would lie on the line pointing
				 // left.
				 if(rom[i]>-Math.PI &&  rom[i]<Math.PI){
				    g.drawLine(elbow_x, elbow_y, elbow_x +(int)(  rad*Math.cos(rom[i])),
				    							 elbow_y - (int)(  rad*Math.sin(rom[i])));
				 }	    		    			
			}
			
			
			 //上腕	
		    g.setColor(Color.black);	
		    int joint_pulley = 25;
		    drawCircle(g,elbow_x,elbow_y,joint_pulley);
		    g.setColor(Color.gray);
		    fillCircle(g,elbow_x,elbow_y,joint_pulley-10);
			g.fillRect(elbow_x-upperarm_length,elbow_y-5,  upperarm_length, 10);
			g.fillRect(elbow_x-upperarm_length,elbow_y-50, 3, 100); 
			
			//torquedraw  
			g.setColor(Color.RED);
			if(elbow_torque !=0)
				{
				
				// Torque bar scale relative to the slider maximum: 0.1 Nm over 0.2 Nm gives 0.5,
				// so a thickness of round(0.5×25) = 13 and an inset of (int)(0.5×168×0.3) = 25
				// pixels from each end.
				float torque_ratio = Math.abs((float)(elbow_torque/(forceSlider.getMaximum()*slider_torque_ratio))); 
				int thickness = Math.round(torque_ratio*(joint_pulley));  
				int sorting;
				if(torque_ratio<1.0){sorting=(int)((torque_ratio*upperarm_length)*0.3);}else{sorting=(int)(upperarm_length*0.3);}
				int x = elbow_x-upperarm_length+sorting;
				// Positive torque draws the bar above the pulley, negative below.
				int y = elbow_y-(int)Math.signum(elbow_torque)*joint_pulley;
				g.fillOval(x,y-thickness,upperarm_length-2*sorting,thickness*2);
				g.drawLine(elbow_x-upperarm_length,y, elbow_x,y);
				}
				
			g.setColor(Color.black);
			if(elasticity != 0)
			{ 
			    // Spring picture on the upper arm: haba = 168/20 = 8, straight ends up to 5×haba
			    // and from 15×haba, and ten coil ovals between them, above and below the arm.
			    int haba = upperarm_length/20;
			    for (int i=-1;i<2; i+=2)
			    {
				    g.drawLine(elbow_x-upperarm_length,
				      		   elbow_y+i*joint_pulley,
				    	       elbow_x-upperarm_length+haba*5,
				    	       elbow_y+i*joint_pulley);
				
				    g.drawLine(elbow_x-upperarm_length+haba*15,
				  		       elbow_y+i*joint_pulley,
				  		       elbow_x,
				  		       elbow_y+i*joint_pulley); 
				
				 for (int j=0;j<10;j+=1)
				 {
				   g.drawOval(elbow_x-upperarm_length+haba*(5+j),
						      elbow_y+(int)((i-0.5)*joint_pulley),
						      (int)(1.4*haba),
						      joint_pulley);
				  }					        
			   }	
			}
		    
		    // Flips the back buffer on screen, then releases this tick's Graphics.
		    bstrategy.show(); 		    
		    g.dispose();
		}		  
	}
	
	/**
	 * Circle outline centred on (x, y) with radius r.
	 */
	private void drawCircle(Graphics2D g, int x, int y, int r) {
	      g.drawOval(x-r, y-r, r * 2, r * 2);
	}
	
	/**
	 * Filled circle centred on (x, y) with radius r.
	 */
	private void fillCircle(Graphics2D g, int x, int y, int r) {
	      g.fillOval(x-r, y-r, r * 2, r * 2);
	 }
	
}//private class MyTimerTask extends TimerTask


//キーボードの操作イベントアダプタークラス
class MyKeyAdapter extends KeyAdapter{
	
	/**
	 * Every key press goes through Newton_Do with its key code.
	 */
	public  void keyPressed(KeyEvent ev)
	{	      
		Newton_Do(ev.getKeyCode());	      
	}
	
	/**
	 * Space toggles start and stop; the arrow and number keys nudge the manual slider.
	 */
	public void Newton_Do(int inputCode)
	{
		int sliderAddValue=0;//スライダーの連続値を変化させるための変数
		switch(inputCode){
 		case KeyEvent.VK_SPACE :if(timeGo){theSetFrame.stopAction();}else{theSetFrame.startAction();} break; //Spaceキーでtimego
		case KeyEvent.VK_LEFT: sliderAddValue=-1;  break; //左矢印
		case KeyEvent.VK_RIGHT: sliderAddValue=1;  break; //右矢印
		case KeyEvent.VK_NUMPAD1: case KeyEvent.VK_1 : sliderAddValue=-1;  break; //減少
		case KeyEvent.VK_NUMPAD3: case KeyEvent.VK_3 :sliderAddValue=1; break; //増加
		case KeyEvent.VK_NUMPAD4: sliderAddValue=-5;  break; //減少
		case KeyEvent.VK_NUMPAD6: sliderAddValue=5; break; //増加
		case KeyEvent.VK_NUMPAD7: sliderAddValue=-10;  break; //減少
		case KeyEvent.VK_NUMPAD9: sliderAddValue=10; break; //増加
		// Any other key zeroes elbow_torque, but the next tick reads it back from the slider.
		default :elbow_torque =0;
		}  
		
		//スライダーの値をここへ
		forceSlider.setValue(forceSlider.getValue()+2*sliderAddValue);
	}

	
}    

/**
 * Network window: builds teaching data from the last motion, trains and resets weights, fills the
 * slider array from network output, sets the desired trajectory and toggles feedback-error
 * learning.
 */
private class NNFrame extends JFrame   
{    
		
	/**
	 * Teaching rows follow the sample index: inputs are angle, velocity and acceleration, and the
	 * output is torque encoded as 0..1 over the slider range.
	 */
	double [][] teachInputData  = new double [Max_Data_NO][3];
	double [][] teachOutputData = new double [Max_Data_NO][1];
	Paint3NNPane 		    neuralNetPane;
	
	DecimalFormat deciFormat3 = new DecimalFormat("0.000");
	
	int leanTime=200;double leanRate=0.001;double meanError = 0;
	int teachDataLength ;
 	JTextField  text_leanTime=new JTextField(""+leanTime,4);
 	JTextField  text_learnRate=new JTextField(""+leanRate,6);
 	JLabel  text_MeanError=new JLabel("error="+meanError);
 	
	NNFrame() {
					
		
		// Built at construction, before SetFrame exists, from text_start's initial "0", goal_angle
		// 90 deg and desiredGoalTime 3.0 s.
		setMinmumJarkModel(desiredGoalTime);//ニューラルネット用の教育軌道作成

		setTitle("NN Frame");		
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);	    		    
		setBackground(Color.WHITE);
		setResizable(true);
		
		neuralNetPane = new Paint3NNPane(inverseDynamicsNN);
		GridBagLayout gridBLayout=new GridBagLayout();
		GridBagConstraints gridBConst=new GridBagConstraints();
		GridBagConstraints gridBConstForNNPane=new GridBagConstraints(); 
		gridBConstForNNPane.fill = GridBagConstraints.BOTH; 

		JPanel NNPanel = new JPanel(gridBLayout);
		JPanel setDsdTrajectoryPanel = new JPanel(gridBLayout);		
		setDsdTrajectoryPanel.setBorder(new TitledBorder("set Desired Trajectory"));
		JButton learnButton = new JButton("Learn NN");
	    learnButton.addActionListener(new ActionListener(){
	        	public void actionPerformed(ActionEvent e){ 
	        		
	        		leanRate =Double.parseDouble(text_learnRate.getText());
	            	leanTime=Integer.parseInt(text_leanTime.getText());
	            	
	              		// Trains on the first teachDataLength rows, which stays 0 until "set
	              		// T-data" is pressed.
	              		inverseDynamicsNN.learnNN(teachInputData,teachOutputData,leanRate,leanTime,teachDataLength);
	              	
	              	neuralNetPane.updateAndRenewCellsOut();
	        		meanError=inverseDynamicsNN.getNNAbsError1(teachInputData,teachOutputData,teachDataLength);
	        	    text_MeanError.setText("error="+Math.round((meanError)*100000)/100000.0);  
	        	}}
	      );
	    
	    JButton resetButton = new JButton("Reset Weights");
	    resetButton.addActionListener(new ActionListener(){
        	public void actionPerformed(ActionEvent e){ 
        		int option = JOptionPane.showConfirmDialog(null, "reset weights?", "comformation",JOptionPane.OK_CANCEL_OPTION);
                if(option == JOptionPane.OK_OPTION){
                	inverseDynamicsNN.setNNRandomWeights();
              	
        		neuralNetPane.updateAndRenewCellsOut();
	              	
	        	meanError=inverseDynamicsNN.getNNAbsError1(teachInputData,teachOutputData);
	        	text_MeanError.setText("error="+Math.round((meanError)*100000)/100000.0);    
	        	}}}
	      );
	    
	    JButton  setTeahDataButton= new JButton("set T-data");
	    setTeahDataButton.addActionListener(new ActionListener(){
	    
	    	public void actionPerformed(ActionEvent e){
	    		// Rebuilds teaching data from the last recorded motion with the current step size.
	    		double dT = delta_t*timeScale/1000.0;
	    		
	    		teachDataLength = timeStep;
	    		int tempTimeNo=0;
	        	// Velocity is a forward difference and acceleration a central second difference,
	        	// so index tempTimeNo+1 must exist.
	        	for(tempTimeNo = 2; tempTimeNo<(timeStep-1);tempTimeNo++ ){//２からデータ数-1（１オーダディリバティブの値が正しく入るのはデータ数-1まで。データ数-2でもいい）
            		teachInputData[tempTimeNo][0]=elbowAngData[tempTimeNo];
            		teachInputData[tempTimeNo][1]=(elbowAngData[tempTimeNo+1]-elbowAngData[tempTimeNo])/dT;
					teachInputData[tempTimeNo][2]=(elbowAngData[tempTimeNo+1]-2*elbowAngData[tempTimeNo]+elbowAngData[tempTimeNo-1])/(dT*dT);
            		// Encodes torque as (torque/ratio + 100)/200: 0.1 Nm with ratio 0.002 gives
            		// (50+100)/200 = 0.75.
            		teachOutputData[tempTimeNo][0]=(elbowTorqueData[tempTimeNo]/slider_torque_ratio-SLIDER_VALUE_MIN)/(SLIDER_VALUE_MAX- SLIDER_VALUE_MIN)  ;
	        	}
	        	}
	    	}); 
	    
	    JButton calcButton = new JButton("Make FF torque"); 
	    calcButton.addActionListener(new ActionListener(){
        	public void actionPerformed(ActionEvent e){ 
        		             	
        		
        		double dT = delta_t*timeScale/1000.0;
        		double[] inputValueNN  = new double[3];              
                double[] outputValueNN = new double[1]; 
                // Grows the array to cover twice the goal time first, so every index written below
                // exists.
                growSliderArray();
                int sliderArrayNo = 0;
                while (sliderArrayNo*sliderArryInterval < desiredGoalTime*2){ //目標とする２倍の入力軌道作成
	                
	        		// Sample index at the start of each slider's interval, about 20 samples per
	        		// slider for 0.4 s intervals and 0.02 s steps.
	        		int timeNo=(int)(sliderArrayNo*sliderArryInterval/dT);
	        			        	
		        	// *[TORQUE BY NN-SIM]
					inputValueNN[0] = elbowAngDataDesired[timeNo];
					inputValueNN[1] = elbowVelDataDesired[timeNo];
					inputValueNN[2] = elbowAccDataDesired[timeNo];
					outputValueNN = inverseDynamicsNN.calcNNOut(inputValueNN);                                                
					// Decodes the network output back to slider units, the inverse of the teaching
					// encoding, floored to an integer.
					sliderAPanel.setSliderValue(sliderArrayNo,(int)Math.floor(outputValueNN[0]*   (SLIDER_VALUE_MAX- SLIDER_VALUE_MIN) + SLIDER_VALUE_MIN));					
	        	   
					sliderArrayNo++;
                }
               
                neuralNetPane.updateAndRenewCellsOut();
        	}}
	    );              
		
	    //軌道を設定するボタン
	
		    JButton setMinJarkButton = new JButton("Minimum Jark");
		    setMinJarkButton.addActionListener(new ActionListener(){
		        	public void actionPerformed(ActionEvent e){ 
		        		trajectoryCtrlMinJarkRadioBtn.setSelected(true);
		        		//ここが終わり時間になる
		        		desiredGoalTime = Double.parseDouble(text_desiredGT.getText());
		        		// Extends timeValue and timeStep to at least the goal time so the graph's
		        		// x-range shows the whole trajectory: 3.0 s with 0.02 s steps gives about
		        		// 150 samples.
		        		if(timeValue<desiredGoalTime){ //目標時間以下の場合は目標時間に合わせる
		        			timeValue=desiredGoalTime;
		        			timeStep =(int)(timeValue/(delta_t*timeScale/1000.0));
		        		}
		        		
		        		setMinmumJarkModel(desiredGoalTime);
		        		theGraphFrame.repaintGraph();
		        		}
		        	});  
		    
		    JButton setLastTrajectoryButton = new JButton("last motion");
		    setLastTrajectoryButton.addActionListener(new ActionListener(){
	        	public void actionPerformed(ActionEvent e){ 
	        		//直前の動作を目標軌道にする
	        		setPointCtrlRadioBtn.setSelected(true);
	        		
	        		double dT = delta_t*timeScale/1000.0;
		    		
	        		// Copies the recorded angle up to timeStep as the desired trajectory, with
	        		// backward differences for velocity and acceleration, then holds the last
	        		// angle with zero velocity and acceleration.
	        		elbowAngDataDesired[0]=elbowAngData[0];
	        		elbowVelDataDesired[0]=0; //デフォルトの０に
	        		elbowAccDataDesired[0]=0;
	        		
	        		for(int timeNo = 1; timeNo<elbowAngDataDesired.length;timeNo++ ){ 
	        			if(timeNo<=timeStep){
	        				elbowAngDataDesired[timeNo]=elbowAngData[timeNo];
		        			elbowVelDataDesired[timeNo] =(elbowAngDataDesired[timeNo]-elbowAngDataDesired[timeNo-1])/(float)dT;
		        			elbowAccDataDesired[timeNo] =(elbowVelDataDesired[timeNo]-elbowVelDataDesired[timeNo-1])/(float)dT;
		        		}else{
		        			elbowAngDataDesired[timeNo]=elbowAngDataDesired[timeStep];//目標値は最後の値を使う
		        			elbowVelDataDesired[timeNo]=0; //デフォルトの０に
			        		elbowAccDataDesired[timeNo]=0;
		        		}	        		          
	   	     		}
	        		
	        		theGraphFrame.repaintGraph();
	        		
			   	  }
	        	});
		    
	    // Enabling feedback-error learning forces feedback on and the slider array off, and adds
	    // the network slider to the control window; disabling it only removes that slider.
	    check_UseFBELearn.addActionListener(new ActionListener(){
	            	public void actionPerformed(ActionEvent e){
	            		useFBELearn=check_UseFBELearn.isSelected();
	            		if(check_UseFBELearn.isSelected()){
			            	if(useFFSlider){check_UseFFSlider.setSelected(false);
			            					useFFSlider= false;
			            					frameVisibleSetByCheckBox(check_UseFFSlider,theSliderFrame);
			            	}
			            	if(!useFBCtrl){check_UseFBCtrl.setSelected(true);
			            				   useFBCtrl =true;   
			       	                       frameVisibleSetByCheckBox(check_UseFBCtrl,FBCtrlFrame);    
			            	
			            	}	
	            			slidersPanel.add(forceByNNSlider);
	            			controlFrame.validate();
	            			controlFrame.repaint();
            			
		            	}else{
		            		slidersPanel.remove(forceByNNSlider);
		    	    		controlFrame.validate();
		    	    		controlFrame.repaint(); 
		    	    		       
		            	}
	            	}}); 
		     	    
		    
		    
	    // The network diagram occupies column 1, rows 1 to 9, and fills its cells in both
	    // directions.
	    addGUI(NNPanel,1,1,1,9,neuralNetPane,gridBLayout,gridBConstForNNPane);
	    addGUI(NNPanel,0,0,1,1,new JLabel("Learning Times"),gridBLayout,gridBConst);
	    addGUI(NNPanel,0,2,1,1,text_leanTime,gridBLayout,gridBConst);
	    addGUI(NNPanel,0,3,1,1,new JLabel("Learning Rate"),gridBLayout,gridBConst);       
	    addGUI(NNPanel,0,4,1,1,text_learnRate,gridBLayout,gridBConst);
	    addGUI(NNPanel,0,5,1,1,text_MeanError,gridBLayout,gridBConst);
	    addGUI(NNPanel,0,6,1,1,learnButton,gridBLayout,gridBConst);
	    addGUI(NNPanel,0,7,1,1,resetButton,gridBLayout,gridBConst);
	    
	   
	    addGUI(NNPanel,0,10,1,1,setTeahDataButton,gridBLayout,gridBConst);
	    addGUI(NNPanel,0,11,1,1,calcButton,gridBLayout,gridBConst);
	    addGUI(NNPanel,0,12,1,1,new JLabel("use FB-Error learn"),gridBLayout,gridBConst);
	    addGUI(NNPanel,0,13,1,1,check_UseFBELearn,gridBLayout,gridBConst);	   
	   
	    addGUI(setDsdTrajectoryPanel,0,0,1,1,setMinJarkButton ,gridBLayout,gridBConst);    
	    addGUI(setDsdTrajectoryPanel,1,0,1,1,text_desiredGT ,gridBLayout,gridBConst);
	    addGUI(setDsdTrajectoryPanel,2,0,1,1,new JLabel("[s]　") ,gridBLayout,gridBConst);
	    addGUI(setDsdTrajectoryPanel,0,2,3,1,setLastTrajectoryButton ,gridBLayout,gridBConst);	    	   
		addGUI(NNPanel,1,11,1,3,setDsdTrajectoryPanel,gridBLayout,gridBConst);
	   
		add(NNPanel);
		pack();		
		setLocationRelativeTo(null); //中央表示
	    setVisible(false);	
		
	}

	}// end of NNframe      


   // The slider array grows to cover twice the goal time: 3.0 s / 0.4 s * 2 gives ceil(15) = 15
   // sliders. It never shrinks here.
   void growSliderArray(){
	   if((sliderNo * sliderArryInterval) <(desiredGoalTime*2)){ //目標とする２倍の入力軌道作成
		   sliderNo=(int)Math.ceil((desiredGoalTime*2)/sliderArryInterval);
		   sliderAPanel.remake(sliderNo);		
		   theSliderFrame.text_sliderNo.setText(""+sliderNo);
	   }
   }

   /**
    * Shows the frame and restores it from minimized when the box is checked, and hides it
    * otherwise.
    */
   void frameVisibleSetByCheckBox(JCheckBox theCBox , JFrame theFrame){
 
    	if (theCBox.isSelected()) {
    		theFrame.setVisible(true);
    		theFrame.setExtendedState(JFrame.NORMAL); // 最小化・最大化を解除
    	}else{
    		theFrame.setVisible(false);  
    	}
	 }
    

   /**
    * Minimum-jerk path start + (goal − start)×(10s³ − 15s⁴ + 6s⁵) with s = t/T: at s = 0.5 the
    * factor is 1.25 − 0.9375 + 0.1875 = 0.5, the midpoint; at s = 1 it is 1.
    */
   void setMinmumJarkModel (double desiredGoalT)	  {  
    		//躍度最小軌道
	        double dT =delta_t*timeScale/1000.0;
    		double start_angle = Math.toRadians(Double.parseDouble(text_start.getText()));
    		
    		
    		elbowVelDataDesired[0]=0; //デフォルトの０に
    		elbowAccDataDesired[0]=0;
    		
    		for(int timeNo = 0; timeNo<elbowAngDataDesired.length;timeNo++ ){        		
	            double timeTemp = timeNo * dT;  
	            double normalizedTime = timeTemp /desiredGoalT;
	            
	            // Inclusive, so the sample at exactly T lands on the goal angle; later samples
	            // hold the goal with zero velocity and acceleration.
	            if(timeTemp<=desiredGoalT){	            	
		              elbowAngDataDesired[timeNo]=(float)(start_angle + (start_angle-goal_angle)*( 15*Math.pow(normalizedTime,4)-6*Math.pow(normalizedTime,5)-10*Math.pow(normalizedTime,3) )); 		              				
		              
		              // Sample 0 keeps the zero velocity and acceleration set above; later samples
		              // use backward differences.
		              if(timeNo>0){
		            	  elbowVelDataDesired[timeNo] =(elbowAngDataDesired[timeNo]-elbowAngDataDesired[timeNo-1])/(float)dT;
		            	  elbowAccDataDesired[timeNo] =(elbowVelDataDesired[timeNo]-elbowVelDataDesired[timeNo-1])/(float)dT;
		              }
		              
	            }else{
	            	elbowAngDataDesired[timeNo]=(float)goal_angle;//目標時間以降は目標角度
                	elbowVelDataDesired[timeNo]=0;                	
	        		elbowAccDataDesired[timeNo]=0;
	            }
    		
    		}
    	}
    
    
    
       /**
        * Ramp at constant speed: 0 to 90 deg in 3 s gives 0.5236 rad/s, and the backward
        * difference puts an acceleration spike of 0.5236/0.02 ≈ 26.2 rad/s² at sample 1.
        */
       void setRampModel (double desiredGoalT)	  {  
		       
    		//等速で目標角度へ向かう軌道
	        double dT =delta_t*timeScale/1000.0;
    		
    		double start_angle = Math.toRadians(Double.parseDouble(text_start.getText()));
    		
    		elbowVelDataDesired[0]=0; //デフォルトの０に
    		elbowAccDataDesired[0]=0;
    		
    		for(int timeNo = 0; timeNo<elbowAngDataDesired.length;timeNo++ ){        		
	            double timeTemp = timeNo * dT;  
	            double normalizedTime = timeTemp /desiredGoalT;
	            
	            if(timeTemp<=desiredGoalT){	            	
		              elbowAngDataDesired[timeNo]=(float)(start_angle + (goal_angle-start_angle)*timeTemp /desiredGoalT); 		              				
		              
		              if(timeNo>0){
		            	  elbowVelDataDesired[timeNo] =(elbowAngDataDesired[timeNo]-elbowAngDataDesired[timeNo-1])/(float)dT;
		            	  elbowAccDataDesired[timeNo] =(elbowVelDataDesired[timeNo]-elbowVelDataDesired[timeNo-1])/(float)dT;
		              }	              
	            }else{
	            	elbowAngDataDesired[timeNo]=(float)goal_angle;//目標時間以降は目標角度
                	elbowVelDataDesired[timeNo]=0; //デフォルトの０に
	        		elbowAccDataDesired[timeNo]=0;
	            }
    		}
    
	}
    
}//end of SingleJointMain Class
