/*
 * A Swing panel that draws a Layered3NN as three columns of circles joined by lines. Each circle
 * is filled according to the cell's last output through myColor. Lines and circle outlines are
 * colored by weights through the sigmoid in mySigColor, shading from blue for negative weights to
 * red for positive ones. The panel keeps the network and its layer sizes. updateAndRenewCellsOut
 * fetches the output arrays again and repaints, which is needed after calcNNOut because the
 * network swaps in new input and output arrays.
 */
package calvomex;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

public class Paint3NNPane extends JPanel {
	// 層の数
	final int LAYERED_NUM = 3;

	// ニューラルネットのサイズ情報のポインタ領域
	int[] neuralNetSize;
	// ニューラルネットの各層の出力値のポインタ領域
	double[][] cellsOut;

	// 画面全体の高さ
	int height;
	// 画面全体の幅
	int width;
	// 層の幅
	int layerMargin;
	// セルの高さ
	int[] cellMargin = new int[LAYERED_NUM];
	// セルの高さのうち最小のもの
	int minCellMargin;
	// セルの半径
	int cellRadius;

	Layered3NN nn;

	// コンストラクタ
	Paint3NNPane(Layered3NN neuralNet) {
		// 枠を描くルーチン
		this.makePaintFrame(neuralNet, 240, 400);

	}

	// コンストラクタ
	Paint3NNPane(Layered3NN neuralNet, int windowHeight, int windowidth) {
		// 枠を描くルーチン
		this.makePaintFrame(neuralNet, windowHeight, windowidth);
	}

	// 引数はニューラルネットの配列ポインタと縦横の大きさ情報
	void makePaintFrame(Layered3NN neuralNet, int windowHeight, int windowidth) {
		// 画面の高さを保持
		height = windowHeight;
		// 画面の横幅を保持
		width = windowidth;
		// NNのサイズをコピー
		neuralNetSize = neuralNet.getNNSize();
		// NNの各層の出力値を取得
		cellsOut = neuralNet.getCellsOut();

		// ニューラルネットのポインタをコピー
		nn = neuralNet;

		this.updateAndRenewCellsOut();
	}

	// 出力値を取り直して再描画する
	public void updateAndRenewCellsOut() {
		cellsOut = nn.getCellsOut();
		repaint();
	}

	@Override
	public void paint(Graphics g) {

		Graphics2D g2 = (Graphics2D) g;
		// The actual panel size replaces the constructor's height and width on every paint.
		width = this.getWidth();
		height = this.getHeight();

		g2.setBackground(Color.WHITE);
		g2.clearRect(0, 0, width, height);

		minCellMargin = height;
		for (int layer = 0; layer < LAYERED_NUM; layer++) {
			// For example a height of 240 with 3 cells gives a spacing of 60, placing the cells at
			// 60, 120 and 180.
			cellMargin[layer] = height / (neuralNetSize[layer] + 1);
			// 最小セル幅を求める
			if (cellMargin[layer] < minCellMargin)
				minCellMargin = cellMargin[layer];

		}
		// 全体の幅の1/4を層の幅とする
		layerMargin = width / (LAYERED_NUM + 1);
		// The radius is a quarter of the smallest spacing, so a minimum spacing of 48 gives 12.
		cellRadius = (int) (minCellMargin * 0.5 / 2.0);

		// NNの加重値強度を後でつかうために今のうちにコピーしておく
		double[][] midFromInpWt = nn.getMidFromInpWtWeights();
		double[][] outFromMidWt = nn.getOutFromMidWtWeights();

		BasicStroke wideStroke = new BasicStroke(3.0f);

		// 結合配線線を描画
		for (int layer = 1; layer < LAYERED_NUM; layer++) {
			for (int cellNum = 0; cellNum < neuralNetSize[layer]; cellNum++) {
				// i starts at 1 to skip the threshold weight, which is shown as the outline color
				// instead. It is also the 1-based row of the source cell, so cellMargin[layer - 1]
				// * i is that cell's center.
				for (int i = 1; i < (neuralNetSize[layer - 1] + 1); i++) {
					g2.setStroke(wideStroke);
					if (layer == 1)
						g2.setColor(mySigColor(midFromInpWt[cellNum][i]));
					else
						g2.setColor(mySigColor(outFromMidWt[cellNum][i]));
					// Each line runs from the source column at layerMargin * layer to the next
					// column.
					g2.drawLine(layerMargin * layer, cellMargin[layer - 1] * i, layerMargin + layerMargin * layer,
							cellMargin[layer] + cellMargin[layer] * cellNum);
					g2.setColor(Color.BLACK);
				}
			}
		}

		// 各層のセルを順番に描画していく
		for (int layer = 0; layer < LAYERED_NUM; layer++) {

			for (int cellNum = 0; cellNum < neuralNetSize[layer]; cellNum++) {
				// セルの内部色に所定の色を指定
				g2.setColor(myColor(cellsOut[layer][cellNum]));
				// 円を塗りつぶす
				fillCircle(g2, layerMargin + layerMargin * layer, cellMargin[layer] + cellMargin[layer] * cellNum,
						cellRadius);
				// 入力層の枠は黒
				if (layer == 0)
					g2.setColor(Color.BLACK);
				// 中間層と出力層はしきい値の結合荷重の強さに応じた色で枠を描く

				if (layer == 1)// 中間層ならしきい値入力値色画面描画
					g2.setColor(mySigColor(midFromInpWt[cellNum][0]));
				if (layer == 2)// 出力層ならしきい値入力値色画面描画
					g2.setColor(mySigColor(outFromMidWt[cellNum][0]));
				openCircle(g2, layerMargin + layerMargin * layer, cellMargin[layer] + cellMargin[layer] * cellNum,
						cellRadius);
				// 以降は黒が初期値
				g2.setColor(Color.BLACK);
			}
		}
	}

	// 塗りつぶした丸を描く
	void fillCircle(Graphics2D g2, int x, int y, int rad) {
		g2.fillOval(x - rad, y - rad, rad * 2, rad * 2);
	}

	// 中空の丸を描く
	void openCircle(Graphics2D g2, int x, int y, int rad) {
		g2.drawOval(x - rad, y - rad, rad * 2, rad * 2);
	}

	// 汎用色の生成ルーチン
	// 引数はセルの出力値
	Color myColor(double scaled) {
		// Values in [-1, 1] shade from white toward red when positive and toward blue when not;
		// for example 0.5 gives (1, 0.5, 0.5). Values between 1 and 2 in size darken toward black,
		// and larger ones are black.
		if (Math.abs(scaled) <= 1) {
			if (scaled > 0) {
				return new Color(1, (float) (1.0 - scaled), (float) (1.0 - scaled), 1);
			} else {

				return new Color((float) (1.0 + scaled), (float) (1.0 + scaled), 1, 1);
			}
		} else {
			if (Math.abs(scaled) > 2) {
				return new Color(0F, 0F, 0F, 1F);
			} else {
				if (scaled > 1) {
					return new Color((float) (2.0 - scaled), 0, 0, 1);
				} else if (scaled < -1) {
					return new Color(0, 0, (float) (2.0 + scaled), 1);
				} else {
					return new Color(1, (float) (1.0 - scaled), (float) (1.0 - scaled), 1);
				}
			}
		}
	}

	// シグモイド関数用の色の生成ルーチン
	// 引数は結合荷重の値
	Color mySigColor(double scaled) {
		// A weight of 0 gives the purple (0.5, 0, 0.5); large positive weights go red and large
		// negative ones go blue.
		double temp = 1 / (1 + Math.exp((-1.0) * scaled));
		return new Color((float) temp, 0, 1 - (float) temp, 1);
	}
}
