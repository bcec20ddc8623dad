/*
 * A three-layer network of sigmoid cells (input, middle, output) that computes outputs, averages
 * the absolute error of its first output, and trains by batch backpropagation. Each Cell owns its
 * weights, with the threshold weight at index 0. The network copies those weights out, sums
 * adjustments over all teaching sets in an epoch, then writes them back once through setNNWeights.
 * calcNNOut leaves the latest input, middle outputs and outputs in fields, which getCellsOut
 * exposes. learnNN reads midCellsOut right after each forward pass, so its updates rely on
 * calcNNOut having just run for the same teaching set.
 */
package calvomex;

class Layered3NN {

	// 入力数
	int numInp;
	// 中間層セル数
	int numMid;
	// 出力数
	int numOut;
	// 中間層のセル
	Cell[] midCells;
	// 出力層のセル
	Cell[] outCells;
	// 入力値（配列）
	double[] NNinputValue;
	// 中間層の出力値（配列）
	double[] midCellsOut;
	// 出力値（配列）
	double[] NNoutputValue;

	/**
	 * 3層ネットワークの配列を確保
	 *
	 * @param numOfCellInInp
	 *            : 入力層のセル数
	 * @param numOfCellInMid
	 *            : 中間層のセル数
	 * @param numOfCellInOut
	 *            : 出力層のセル数
	 */
	Layered3NN(int numOfCellInInp, int numOfCellInMid, int numOfCellInOut) {
		// 入力層のセルの数を持たせる
		numInp = numOfCellInInp;
		// 中間層のセルの数を持たせる
		numMid = numOfCellInMid;
		// 出力層のセルの数を持たせる
		numOut = numOfCellInOut;

		// 中間層のセルを中間層のセル数の配列で用意
		midCells = new Cell[numMid];
		// 出力層のセルを出力層のセル数の配列で用意
		outCells = new Cell[numOut];

		// 中間層の出力を保持する配列を確保
		midCellsOut = new double[numMid];
		// 出力値を保持する配列を確保
		NNoutputValue = new double[numOut];
		// 入力値を保持する配列を確保
		NNinputValue = new double[numInp];

		// 中間層のセルを初期化していく
		for (int midNo = 0; midNo < numMid; midNo++) {
			// 中間セルを入力数分の入力セルを相手に確保
			midCells[midNo] = new Cell(numInp);
			// 中間層の出力値を保持する配列を初期化
			midCellsOut[midNo] = 0;
		}

		// 出力層のセルを初期化していく
		for (int outNo = 0; outNo < numOut; outNo++) {
			// 出力層のセルを初期化
			// 中間層の数分だけ入力セルを相手にすることになる
			outCells[outNo] = new Cell(numMid);
			// 出力値を保持する配列を初期化
			NNoutputValue[outNo] = 0;
		}

		// 入力値を保持する配列を初期化
		for (int inpNo = 0; inpNo < numInp; inpNo++) {
			NNinputValue[inpNo] = 0;
		}
	}

	// ルーチン名は「ＮＮサイズを取得」だが、
	// 入力値を保持する配列の要素数、中間層のセル数、出力値を保持する配列
	// の要素数の意味で使う（多い無駄なところは省いてもいいが、最初から
	// そのあたり作っているのでそのまま流用している）

	int[] getNNSize() {
		// メソッドで配列の要素数のコピーを返す
		int[] nnSize = { numInp, numMid, numOut };
		// A new array is built on each call, in the order input, middle, output, which
		// Paint3NNPane indexes by layer number.
		return nnSize;
	}

	// それぞれの層のセルの出力値を戻す
	// （この名前も入力値を保持する配列、中間層のセルの出力値を保持する配列、
	// 出力値を保持する配列！！！）

	double[][] getCellsOut() {
		// 各層の出力値の配列をまとめて返す
		double[][] cellsOut = { NNinputValue, midCellsOut, NNoutputValue };
		// The rows are the field arrays themselves, not copies; calcNNOut swaps in other input and
		// output arrays, so a held result stays current only for midCellsOut and must be fetched
		// again after each calculation.
		return cellsOut;
	}

	// 中間層に近い方の結合荷重の配列と出力層に近い方の結合荷重の配列をセットする

	void setNNWeights(double[][] midFromInpWt, double[][] outFromMidWt) {
		// すべての中間層のセルに結合荷重を設定する
		for (int midNo = 0; midNo < numMid; midNo++) {
			// 配列は添字を丸ごと与えるから何とかなる
			midCells[midNo].setWeights(midFromInpWt[midNo]);
		}
		// すべての出力層のセルに結合荷重を設定する
		for (int outNo = 0; outNo < numOut; outNo++) {
			// 配列は添字を丸ごと与えるから何とかなる
			outCells[outNo].setWeights(outFromMidWt[outNo]);
		}

	}

	// 中間層のセルが入力層のセルとの間で持つ結合荷重のデータを整えた配列を戻す//

	double[][] getMidFromInpWtWeights() {
		// 中間層数と入力セル数からなる2次元配列を確保
		double[][] midFromInpWtTemp = new double[numMid][numInp + 1];

		// 中間層からセットする
		for (int midNum = 0; midNum < numMid; midNum++) {
			// 配列は添字を丸ごと与えるから何とかなる
			midFromInpWtTemp[midNum] = midCells[midNum].getWeights();
		}
		// Each row was replaced by the copy from Cell.getWeights, numInp + 1 wide with the
		// threshold weight in column 0.
		return midFromInpWtTemp;
	}

	// 出力層のセルが中間層のセルとの間で持つ結合荷重のデータを整えた配列を戻す//

	double[][] getOutFromMidWtWeights() {
		// 出力層数と中間層セル数からなる2次元配列を確保
		double[][] outFromMidWtTemp = new double[numOut][numMid + 1];

		// 出力層からセットする
		for (int outNum = 0; outNum < numOut; outNum++) {
			// 配列は添字を丸ごと与えるから何とかなる
			outFromMidWtTemp[outNum] = outCells[outNum].getWeights();
		}
		// Rows are numMid + 1 wide; column 0 holds the threshold weight and column k the weight
		// from middle cell k - 1.
		return outFromMidWtTemp;
	}

	/**
	 * Learned weights in both layers are discarded and redrawn from the Cell's random range.
	 */
	void setNNRandomWeights() {
		// すべての中間層のセルに結合荷重設定ルーチンを呼び出し
		for (int midNo = 0; midNo < numMid; midNo++) {
			// ランダムな結合荷重を発生させるセル操作ルーチンを呼び出し
			midCells[midNo].randamaizeWeights();
		}
		// すべての出力層のセルに結合荷重設定ルーチンを呼び出し
		for (int outNo = 0; outNo < numOut; outNo++) {
			// ランダムな結合荷重を発生させるセル操作ルーチンを呼び出し
			outCells[outNo].randamaizeWeights();
		}
	}

	// 入力値の代入とこのメソッドからの出力値の戻しという２つの仕事を担当
	// このため通信量が多いのでインスタンス変数を用いても良さそう
	// 勉強のためにこのままにしてある。
	////////////// 3層ニューラルネット計算ルーチンここから /////////////////////

	double[] calcNNOut(double[] inputValue) {
		// 入力値を入力用配列に代入（どこかで添字が違うか？）
		NNinputValue = inputValue;
		// NN出力用配列を確保
		//@ ここでやらなくてはいけない？　出力値を保持する配列
		NNoutputValue = new double[numOut];
		// 実用上はシグモイド関数による出力値を利用する
		// 中間層の演算と出力をを順次、出力層の分だけやっていく
		// 積和演算を速く計算するためにM層からの出力をN層の入力として
		// 立て続けして出力させる。ぐるぐると回る
		for (int outNo = 0; outNo < numOut; outNo++) {
			// 中間層のセルから中間層の出力値の配列を求める
			for (int midNo = 0; midNo < numMid; midNo++) {
				// シグモイド関数による出力値を計算
				midCellsOut[midNo] = midCells[midNo].getSigmoidOut(NNinputValue);
				// for内では順次出力値を求めているだけ
			}
			// 以上からこのoutNoの出力値を計算
			// 上記の中間層の出力値の配列を利用する
			NNoutputValue[outNo] = outCells[outNo].getSigmoidOut(midCellsOut);
		}
		// 出力層の出力値が完成した戻す
		return NNoutputValue;
	}

	// ///////// 3層ニューラルネット計算ルーチンここまで /////////////////////
	// ///// 絶対誤差（１出力用）を計算ルーチンここから /////////////////////

	// 教師データの二次元配列を用いてニューラルネットワークのその時点の
	// 状態の絶対誤差を計算する../////////////
	double getNNAbsError1(double[][] teachInputData, double[][] teachOutputData, int teachDataLengh) {
		// 絶対誤差を計算するのに使うワーク変数
		// 最大正負場合出力になるのでdoubleとする
		double neuralNetError = 0;
		// NN出力のワーク用領域を確保
		double[] neuralNetOut = new double[1];

		// 教師データの数だけループを回して誤差を積算する
		for (int teachSetNo = 0; teachSetNo < teachDataLengh; teachSetNo++) {
			// ニューラルネットの出力値を求める
			neuralNetOut = calcNNOut(teachInputData[teachSetNo]);
			// 絶対誤差を計算
			neuralNetError += Math.abs(teachOutputData[teachSetNo][0] - neuralNetOut[0]);
		}
		// Only output 0 is compared; for example targets 1 and 0 with outputs 0.8 and 0.3 give
		// (0.2 + 0.3) / 2 = 0.25. A count of zero makes this 0 / 0, which is NaN.
		neuralNetError /= teachDataLengh;
		return neuralNetError;
	}

	// 教師データの数を同時に与えなかった場合の絶対誤差を計算するルーチン//
	double getNNAbsError1(double[][] teachInputData, double[][] teachOutputData) {
		// The count is taken from the input rows, so the output array needs at least as many rows.
		return getNNAbsError1(teachInputData, teachOutputData, teachInputData.length);
	}

	// ///// 絶対誤差（１出力用）を計算ルーチンここまで /////////////////////
	// ////////////// バックプロパケーション学習ルーチンここから!!!!
	// //////////////
	void learnNN(double[][] teachInputData, double[][] teachOutputData, double learnRate, int numOfLean,
			String... optionSrg) {
		if (optionSrg.length > 0) {
			// Options are passed on unchanged, and the teaching-set count is the number of input
			// rows.
			learnNN(teachInputData, teachOutputData, learnRate, numOfLean, teachInputData.length, optionSrg);
		} else {
			// An empty array gives the same effect as calling with no option strings.
			String[] optionTemp = new String[0];
			// 動作的にはoptionTempなくても何の問題も無いようだ。
			learnNN(teachInputData, teachOutputData, learnRate, numOfLean, teachInputData.length, optionTemp);
		}
		return;
	}

	// 学習ルーチン（各教師データの方法）
	//
	// BPlearningの呼び出し
	//
	// 引数
	// ・ 入力の数だけある学習に使う入力の配列（値）
	// ・ 出力の数だけある学習に使う出力の配列（値）
	// ・ 学習定数
	// ・ 学習する繰り返し回数
	void learnNN(double[][] teachInputData, double[][] teachOutputData, double learnRate, int numOfLean,
			int teachDataLengh, String... optionSrg) {
		// 中間層と入力層の間の重み荷重を暫定的に置いておく用（ここではまだ値は求まっていない
		// ここでもしきい値の入力は入力数として数えるべきであることに注意！！
		// 二番目も同じ。
		double[][] midFromInpWtTemp = new double[numMid][numInp + 1];
		// These rows are replaced each epoch by fresh copies from the cells, so the values
		// allocated here are never read.
		double[][] outFromMidWtTemp = new double[numOut][numMid + 1];

		// 全教師データに対する結合荷重の調整値を積算する配列
		// ここでもしきい値の入力は入力数として数える
		double[][] deltaMidFromInpWt = new double[numMid][numInp + 1];
		// These sums are zeroed at the start of each epoch and added to for every teaching set, so
		// the weights change once per epoch.
		double[][] deltaOutFromMidWt = new double[numOut][numMid + 1];
		// 出力層の一般化誤差。出力層のセル数分だけある

		double[] generalizedDelta = new double[numOut];

		// FBErrorで学習するフラグ
		boolean FBErrorFlag = false;
		// 学習オプションがあれば処理するが、2つ以上あっても第一引数のみ処理
		if (optionSrg.length > 0) {
			// デバッグ用にオプションの内容を書き出している
			System.out.println("nn学習のオプションは引数は " + optionSrg[0]);
			// ここでフラグを設定して、後続の
			// ルーチンはこのフラグの値で動作分岐を変える
			if (optionSrg[0].equals("FBError")) {
				// Only the first option is checked, and only the exact string "FBError" sets the
				// flag; other strings are printed and ignored.
				FBErrorFlag = true;
				System.out.println("nn学習のFBErrorFlag は\u3000tureにセット！");
			}
		}
		// This is the same array as teachOutputData, not a copy; in FBError mode its column 0 is
		// used directly as the error instead of target minus output.
		double[][] FBError = teachOutputData;

		// 学習回数だけループを回して学習する
		for (int leanNo = 0; leanNo < numOfLean; leanNo++) {
			// 入力層と中間層の重み加工値をコピーし直す
			for (int midNum = 0; midNum < numMid; midNum++) {
				// 中間層からセットする
				// 配列は添字を丸ごと与えるから何とかなる
				midFromInpWtTemp[midNum] = midCells[midNum].getWeights();
			}
			// 中間層と出力層の重み加工値をコピーし直す
			for (int outNum = 0; outNum < numOut; outNum++) {
				// 配列は添字を丸ごと与えるから何とかなる
				outFromMidWtTemp[outNum] = outCells[outNum].getWeights();
			}
			// 個別重みの変更値を０リセットする
			for (int midNum = 0; midNum < numMid; midNum++) {
				// Without this reset, the previous epoch's sums would be applied again.
				for (int midWtNum = 0; midWtNum < numInp + 1; midWtNum++) {
					deltaMidFromInpWt[midNum][midWtNum] = 0;
				}
			}
			for (int outNum = 0; outNum < numOut; outNum++) {
				for (int outWtNum = 0; outWtNum < numMid + 1; outWtNum++) {
					deltaOutFromMidWt[outNum][outWtNum] = 0;
				}
			}

			// 教師データの数（入力と出力共通！）だけループを回す
			for (int teachSetNo = 0; teachSetNo < teachDataLengh; teachSetNo++) {
				// ニューラルネットの出力値を求める
				double nnOutTemp[] = calcNNOut(teachInputData[teachSetNo]);
				// 出力ごとに結合荷重の調整値を求める
				for (int outNum = 0; outNum < numOut; outNum++) {
					// 出力層の一般化誤差(generalizedDelta)を計算
					double tempError;
					if (FBErrorFlag) {
						// In this mode every output cell gets the same error value,
						// FBError[teachSetNo][0], whatever outNum is.
						tempError = FBError[teachSetNo][0];
					} else {
						tempError = (teachOutputData[teachSetNo][outNum] - nnOutTemp[outNum]);
						// 二次元の配列であることと、返り値の添字に注意！
					}
					// The error times the sigmoid slope out * (1 - out); for example target 1 and
					// output 0.8 give 0.2 * 0.8 * 0.2 = 0.032.
					generalizedDelta[outNum] = tempError * nnOutTemp[outNum] * (1 - nnOutTemp[outNum]);// バックプロパケーション
					// 要注意：しきい値を配列の先頭（要素０）に置くため、添字が従来の
					// ニューラルネットワークの表記と１つずれる。間違えやすいので慎重に
					// 実際の入力数より１多い重みの２次元配列に仕立てている
					// 同じく、中間層の出力値の配列とは添字が
					// 対応しない。だから最初の要素のみが特別なものとなる。
					for (int outWtNum = 0; outWtNum < numMid + 1; outWtNum++) {
						// inputValueTempのセットは
						// 中間層からの出力値を利用
						double inputValueTemp;
						if (outWtNum == 0) {
							// Weight 0 is the threshold weight, whose input is always 1, matching
							// inputCellValue[0] in Cell.
							inputValueTemp = 1;
						} else {
							int midNum = outWtNum - 1;
							// midCellsOut still holds the values calcNNOut computed for this
							// teaching set.
							inputValueTemp = midCellsOut[midNum];
							// 要注意：
							// しきい値の場所を先頭に置くために
							// 中間層の出力値の添字は結合荷重の添字より１小さい
						}

						// The adjustment is rate times delta times input; with rate 0.5, delta
						// 0.032 and middle output 0.6 it adds 0.0096.
						if (FBErrorFlag) {
							deltaOutFromMidWt[outNum][outWtNum] += learnRate * generalizedDelta[outNum]
									* inputValueTemp;
						} else {
							deltaOutFromMidWt[outNum][outWtNum] += learnRate * generalizedDelta[outNum]
									* inputValueTemp;
						}
					}
				}
				// ここから先は中間層ごとにdeltaMidFromInpWtを計算している
				// 中間層の計算
				for (int midNum = 0; midNum < numMid; midNum++) {
					// 出力層のerrBPを積算しつつ、計算
					double errBP = 0;
					// Each output's delta is weighted by its connection from this middle cell,
					// read from the copy taken at the start of the epoch, since the cells are not
					// updated until the epoch ends.
					for (int outNum = 0; outNum < numOut; outNum++) {
						// 出力層から中間層への結合荷重の添字
						int outWtNum = midNum + 1; // 要注意：相手が中間層の出力値なのでインデックスを１ずらす。
						// BPの法則による中間層の誤差を計算
						errBP += generalizedDelta[outNum] * outFromMidWtTemp[outNum][outWtNum];
					}
					for (int midWtNum = 0; midWtNum < numInp + 1; midWtNum++) {
						// inputValueTempのセットは
						// 入力の生の出力値を利用
						double inputValueTemp;
						if (midWtNum == 0) { // 要注意：結合重みの配列のゼロは
							inputValueTemp = 1; // 実際の入力値を格納しているのではない。１に保っている
						} else {
							int inpNum = midWtNum - 1;
							// The raw teaching input is used, the same values calcNNOut fed into
							// the middle cells.
							inputValueTemp = teachInputData[teachSetNo][inpNum];
							// 要注意：しきい値の場所を先頭に置くために添字が１ずれる。
							// 間違えやすいので慎重に。
						}
						// BPの式で中間層のdeltaMidFromInpWtを求める
						// 入力層と中間層の間の結合荷重を適合させる
						// これは各教師データに対して加重の調整幅を総和する意味
						if (FBErrorFlag) {
							// The middle cell's delta is its sigmoid slope times errBP; with
							// output 0.6, errBP 0.05, input 1 and rate 0.5 this adds 0.5 * 0.6 *
							// 0.4 * 0.05 = 0.006.
							deltaMidFromInpWt[midNum][midWtNum] += learnRate * midCellsOut[midNum]
									* (1 - midCellsOut[midNum]) * errBP * inputValueTemp;
							// 要注意：ここのインデックスはとりわけ、将来の見直しの場合注意しなくてはいけない
						} else {
							deltaMidFromInpWt[midNum][midWtNum] += learnRate * midCellsOut[midNum]
									* (1 - midCellsOut[midNum]) * errBP * inputValueTemp;
						}
					}
				}
			}

			// 各教師データに対する調整値の総和を実際の重みへ適合させる
			for (int midNum = 0; midNum < numMid; midNum++) {
				for (int midWtNum = 0; midWtNum < numInp + 1; midWtNum++) {
					// The summed adjustments are added to the weights copied at the start of the
					// epoch, not to partly updated ones.
					midFromInpWtTemp[midNum][midWtNum] += deltaMidFromInpWt[midNum][midWtNum];
					// 中間層と入力層の間の重みへの適用（ここでやってくだけ）
				}
			}

			for (int outNum = 0; outNum < numOut; outNum++) {
				for (int outWtNum = 0; outWtNum < numMid + 1; outWtNum++) {
					// The result is written into the cells by setNNWeights below, and the next
					// epoch copies it back out.
					outFromMidWtTemp[outNum][outWtNum] += deltaOutFromMidWt[outNum][outWtNum];
					// 中間層と出力層の間の重みへの適用（ここでやってくだけ）
				}
			}

			// 今のステップで計算した重み加工値（一時的な変数の方）を設定
			setNNWeights(midFromInpWtTemp, outFromMidWtTemp);
		}
	}
}
