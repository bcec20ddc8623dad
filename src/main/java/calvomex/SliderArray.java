package calvomex;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Panel;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * One vertical slider per value, each with a number label above it.
 */
public class SliderArray extends JPanel implements ChangeListener {
	JSlider[] aJSlider; // JSlider配列
	JLabel[] label_ValuOfaJSlider; // JSlider配列の数値表示用
	Panel[] sliderPanel;
	int sliderNo;

	// コンストラクタ、引数のスライダーを作る
	public SliderArray(int sliderNo) {
		// 既定の範囲でスライダーを設定
		sliderSetting(sliderNo, -100, 100, 0);
	}

	// コンストラクタ、引数のスライダーを作りスライダー最小値、最大値、初期値を設定
	public SliderArray(int sliderNo, int min, int max, int value) {
		sliderSetting(sliderNo, min, max, value);
	}

	/**
	 * sliderNo must be at least 1: the tick setup below indexes aJSlider[sliderNo - 1].
	 */
	void sliderSetting(int sliderNo, int min, int max, int value) {
		this.sliderNo = sliderNo;
		setLayout(new GridLayout()); // グリッドレイアウトに設定

		// スライダーを個数分配列で確保
		aJSlider = new JSlider[sliderNo];
		// スライダーの個数分数値表示用ラベルの配列を用意
		label_ValuOfaJSlider = new JLabel[sliderNo];
		sliderPanel = new Panel[sliderNo];

		for (int i = 0; i < sliderNo; i++) {
			// 縦向きのスライダーを生成
			aJSlider[i] = new JSlider(JSlider.VERTICAL, min, max, value);
			// スライダーが変化したときに（つままれて動かされた時に）呼ばれる処理
			aJSlider[i].addChangeListener(this);
			// 各スライダーの、動かされた時付随して変化する数値表示用のラベルを確保
			label_ValuOfaJSlider[i] = new JLabel("" + value);
			// 各数値一つとスライダー一つを合わせたパネル
			sliderPanel[i] = new Panel();
			sliderPanel[i].setLayout(new BorderLayout());
			sliderPanel[i].add("North", label_ValuOfaJSlider[i]);
			sliderPanel[i].add("Center", (aJSlider[i]));
			add(sliderPanel[i]);
		}
		// 最後のスライダーに範囲の1/10ごとの目盛りを付ける
		aJSlider[sliderNo - 1].setMajorTickSpacing((max - min) / 10);
		aJSlider[sliderNo - 1].setPaintTicks(true);// 目盛り表示
		aJSlider[sliderNo - 1].setPaintLabels(true);// ラベル表示
	}

	// スライダーを作りなおす
	void remake(int sliderNo) {
		// 以前の最小値、最大値を引き継ぐ
		int min = aJSlider[0].getMinimum();
		int max = aJSlider[0].getMaximum();
		// The old sliders are removed before rebuilding. Min and max are kept from the first
		// slider, but every value is reset to 0, or to the nearer end of a range without 0.
		removeAll();
		sliderSetting(sliderNo, min, max, Math.max(min, Math.min(max, 0)));
	}

	// スライダーの値を返す
	int getSliderValue(int numOfSlider) {
		return aJSlider[numOfSlider].getValue();
	}

	// スライダーの値を設定する
	void setSliderValue(int numOfSlider, int sliderValue) {
		aJSlider[numOfSlider].setValue(sliderValue);
	}

	// スライダーを動かしたときに呼ばれる処理
	public void stateChanged(ChangeEvent e) {

		for (int i = 0; i < sliderNo; i++) {
			// Any slider change refreshes every label.
			label_ValuOfaJSlider[i].setText(getSliderValue(i) + "");
		}
	}
}
