package calvomex;

/**
 * Each cell keeps numInput + 1 slots: slot 0 of inputCellValue and weight belongs to the threshold
 * input, which is always 1, so real input k sits at slot k + 1.
 */
class Cell {

	// 入力の数
	int numInput = 0;
	// 入力セルの出力値（配列）
	// 入力値そのものではないことに注意
	double[] inputCellValue;
	// 各入力に対する重み（配列）
	// 要注意：しきい値の入力のための配列の場所を含めていること
	//　が従来のニューラルネットワークの入力数と必ずずれることから来る
	// 間違えになりがちなので注意
	double[] weight;
	// しきい値の入力配列をゼロに割り当て、その値は必ず1
	// である入力を示す定数
	int THRESHOLD_INPUT = 1;

	// しきい値の入力値は常に１とする

	/***
	 * コンストラクタ
	 *
	 * @param numOfInput
	 *            : 入力の数を決める。しきい値用の入力を含まない
	 */
	Cell(int numOfInput) {
		// 入力の数を持たせる
		numInput = numOfInput;
		// しきい値用の入力も含めた入力セルの出力値用配列を用意
		// 配列の要素０が THRESHOLD_INPUT（＝１）を格納
		// ゼロの場所は入力セルの出力値を格納しないことに注意
		inputCellValue = new double[numInput + 1];
		// 配列の要素０＝しきい値用をセット
		inputCellValue[0] = THRESHOLD_INPUT;
		// 結合加重配列を入力数＋１で確保
		weight = new double[numInput + 1];
		// 結合加重のランダムな値をセット
		randamaizeWeights();
	}

	// 結合加重をランダムな値で設定
	void randamaizeWeights() {
		// Math.random() is in [0, 1), so every weight, the threshold weight included, lands in
		// [-0.5, 0.5).
		for (int i = 0; i < numInput + 1; i++) {
			// 結合加重を-0.5から0.5のランダムな値に定めている
			weight[i] = (Math.random() * 2 - 1) * 0.5;
		}
	}

	// 与えた値を結合加重として設定
	void setWeights(double[] weightValue) {
		// weightValue needs at least numInput + 1 entries, threshold first. Values are copied one
		// by one, so the caller's array is not kept.
		for (int i = 0; i < numInput + 1; i++) {
			weight[i] = weightValue[i];
		}
	}

	// このセルの結合加重配列を返す
	double[] getWeights() {
		// インスタンス変数のコピーを返す
		double[] getWeight = new double[numInput + 1];
		// Returns a new array so callers cannot change this cell's weights through it.
		for (int i = 0; i < numInput + 1; i++) {
			getWeight[i] = weight[i];
		}
		return getWeight;
	}

	// このセルの入力値に応じた出力値を計算する
	// ただし，入力セルの出力値と結合加重の積の合計値を戻す
	double getTotalInput() {
		// 中の処理は入力セルの出力値と結合加重の積を足し合わせるだけ
		double totalInput = 0;
		// 要素数は入力セルと同じ数だけ
		for (int i = 0; i < numInput + 1; i++) {
			// 入力値はあらかじめ各入力セルの出力値として配列のインスタンス変数に保持
			totalInput += inputCellValue[i] * weight[i];
		}
		return totalInput;
	}

	// 要素数の等しい引数の配列を入力セルの出力値として
	// 二値の出力値を返す
	double getZeroOneOut(double[] inputCell) {
		// 入力セルと入力値をセット
		// 1つ目の引数はしきい値用のためインデックスをずらして入力する
		// THRESHOLD_INPUTは何の入力か明らかにするための場所に格納を
		// しているだけで実用上は必ず１
		for (int inpNo = 1; inpNo < numInput + 1; inpNo++) {
			// 入力値は各セルの出力値とする
			//@ 関数の名前もこのあたりに関係する
			inputCellValue[inpNo] = inputCell[inpNo - 1];
		}
		// ここから本来の出力値を求める部分
		// 組み込み済みの変数（インスタンス変数）だけを使うようにした
		double mpOut;
		// A total input of exactly 0 gives 1, not 0.
		if (getTotalInput() < 0)
			mpOut = 0;
		else
			mpOut = 1;
		return mpOut;
	}

	// 要素数の等しい引数の配列を入力セルの出力値として
	// シグモイド関数による出力値を返す
	double getSigmoidOut(double[] inputCell) {
		// 入力セルと入力値をセット
		// 1つ目の引数はしきい値用のためインデックスをずらして入力する
		// THRESHOLD_INPUTは何の入力か明らかにするための場所に格納を
		// しているだけで実用上は必ず１
		// 入力値は各セルの出力値とする
		//@ 関数の名前もこのあたりに関係する
		for (int inpNo = 1; inpNo < numInput + 1; inpNo++) {
			// inputCell has no threshold entry: inputCell[0] goes to slot 1. It needs at least
			// numInput entries, and any extra ones are ignored.
			inputCellValue[inpNo] = inputCell[inpNo - 1];
		}
		// ここから本来の出力値を求める部分
		// 組み込み済みの変数（インスタンス変数）だけを使うようにした
		double sigOut = 1 / (1 + Math.exp(-1.0 * getTotalInput()));
		// The output lies between 0 and 1. A total input of 0 gives 0.5.
		return sigOut;
	}
}
